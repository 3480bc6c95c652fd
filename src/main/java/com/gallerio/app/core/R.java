package com.gallerio.app.core;

public final class R {
    private R() {
    }
}

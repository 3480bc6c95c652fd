/*
 * A single stateless callback whose invocation does nothing.
 */
package com.gallerio.app.ui.screens

private object HomeScreenNoOp : () -> Unit {
    override fun invoke() {
    }
}

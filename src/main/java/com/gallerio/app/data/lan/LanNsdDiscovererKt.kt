package com.gallerio.app.data.lan

package com.gallerio.app.ui.screens

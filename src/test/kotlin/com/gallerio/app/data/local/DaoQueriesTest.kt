package com.gallerio.app.data.local

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DaoQueriesTest {
    @Test
    fun maxBillNumber() = runBlocking {
        val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), GalleRioDatabase::class.java, "kt_pos_database").build()
        db.billDao().insert(Bill("b1", "t1", 7, null, 1.0, 0.0, 0.0, 1.0, "CASH", createdAt = 10))
        assertEquals(7, db.billDao().getMaxBillNumberSince("t1", 0))
    }
}

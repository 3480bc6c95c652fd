package com.gallerio.app.data.local

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// The steps that DatabaseModule chains. No earlier schema is recorded anywhere, so no step can
// say what changed: each one moves the version number on and leaves the tables as they are.
private fun step(from: Int, to: Int) = object : Migration(from, to) {
    override fun migrate(db: SupportSQLiteDatabase) {}
}

val MIGRATION_1_3 = step(1, 3)
val MIGRATION_2_3 = step(2, 3)
val MIGRATION_3_4 = step(3, 4)
val MIGRATION_4_5 = step(4, 5)
val MIGRATION_5_6 = step(5, 6)
val MIGRATION_6_7 = step(6, 7)
val MIGRATION_7_8 = step(7, 8)
val MIGRATION_8_9 = step(8, 9)
val MIGRATION_9_10 = step(9, 10)
val MIGRATION_10_11 = step(10, 11)
val MIGRATION_11_12 = step(11, 12)
val MIGRATION_12_13 = step(12, 13)
val MIGRATION_13_14 = step(13, 14)
val MIGRATION_14_15 = step(14, 15)
val MIGRATION_15_16 = step(15, 16)
val MIGRATION_16_17 = step(16, 17)
val MIGRATION_17_18 = step(17, 18)
val MIGRATION_18_19 = step(18, 19)
val MIGRATION_19_20 = step(19, 20)
val MIGRATION_20_21 = step(20, 21)
val MIGRATION_21_22 = step(21, 22)
val MIGRATION_22_23 = step(22, 23)
val MIGRATION_23_24 = step(23, 24)

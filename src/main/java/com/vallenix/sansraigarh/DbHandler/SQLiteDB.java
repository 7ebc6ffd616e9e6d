package com.vallenix.sansraigarh.DbHandler;

/** ExamListActivity declares a field of this type and uses none of its members. */
public class SQLiteDB {
}

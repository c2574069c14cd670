/*
 * Runs at each app start: once Sugar ORM is set up in super.onCreate, it seeds the database only
 * when DbHelper finds it empty.
 */
package io.meldetor.cutback;

import com.orm.SugarApp;

import io.meldetor.cutback.models.DbHelper;

/**
 * Starts Sugar ORM and seeds the database the first time the app runs.
 */
public class CutbackApplication extends SugarApp {

    @Override
    public void onCreate() {
        super.onCreate();
        DbHelper dbHelper = new DbHelper();
        if (dbHelper.isDbEmpty()) {
            dbHelper.refreshDb();
        }
    }
}

/*
 * Checks DbHelper's reseeding, bulk creation and emptiness test, along with Drink's relative date
 * text and the newest-first comparator. All of it runs against the seeded data of four drink
 * types, ten quantities and five drinks.
 */
package io.meldetor.cutback.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own start has seeded the database before each test. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void refreshDbReseedsAllThreeTables() {
        DbHelper dbHelper = new DbHelper();
        // Adds one extra row to each table, and refreshDb must drop all of them.
        DrinkType cocktail = new DrinkType("Cocktail", 10f);
        cocktail.save();
        Quantity jug = new Quantity("Jug", 1000, cocktail);
        jug.save();
        new Drink(new Date(), new Date(), cocktail, jug).save();
        long before = System.currentTimeMillis();
        dbHelper.refreshDb();
        long after = System.currentTimeMillis();
        assertEquals(4, DrinkType.count(DrinkType.class));
        assertEquals(10, Quantity.count(Quantity.class));
        List<Drink> drinks = Drink.listAll(Drink.class);
        assertEquals(5, drinks.size());
        for (int i = 0; i < 5; i++) {
            Drink drink = drinks.get(i);
            // Each seeded drink's quantity belongs to that drink's own type.
            assertEquals(drink.drinkType.getId(), drink.quantity.drinkType.getId());
            // Seeded drink i is dated (5 − i) days back: the first one five days back, the last
            // one day back. Adding those days again must land inside the window.
            long time = drink.date.getTime() + (5 - i) * DAY;
            assertTrue(before <= time && time <= after);
        }
    }

    @Test
    public void createDrinksAddsThatMany() {
        new DbHelper().createDrinks(3);
        // Three new drinks on top of the five seeded ones makes 8.
        assertEquals(8, Drink.count(Drink.class));
    }

    @Test
    public void isDbEmptyOnlyWhenAllThreeTablesAreEmpty() {
        DbHelper dbHelper = new DbHelper();
        // Emptying only Drink and Quantity is not enough. A single row in any table, even one with
        // null links, counts as non-empty.
        Drink.deleteAll(Drink.class);
        Quantity.deleteAll(Quantity.class);
        assertFalse(dbHelper.isDbEmpty());
        DrinkType.deleteAll(DrinkType.class);
        assertTrue(dbHelper.isDbEmpty());
        new Quantity("Pint", 568, null).save();
        assertFalse(dbHelper.isDbEmpty());
        Quantity.deleteAll(Quantity.class);
        new Drink(new Date(), new Date(), null, null).save();
        assertFalse(dbHelper.isDbEmpty());
    }

    @Test
    public void dateStringIsRelative() {
        Drink drink = new Drink(new Date(System.currentTimeMillis() - 2 * DAY), new Date(), null, null);
        // A date two days back reads as "2 days ago".
        assertEquals("2 days ago", drink.getDateString());
    }

    @Test
    public void drinkComparatorPutsNewestFirst() {
        List<Drink> drinks = Drink.listAll(Drink.class);
        Collections.sort(drinks, new DrinkComparator());
        for (int i = 1; i < drinks.size(); i++) {
            // The check uses strictly after, so no two seeded drinks may share a date.
            assertTrue(drinks.get(i - 1).date.after(drinks.get(i).date));
        }
    }
}

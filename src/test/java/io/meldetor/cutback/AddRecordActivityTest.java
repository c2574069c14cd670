/*
 * Drives AddRecordActivity under Robolectric against the database the application seeds on start,
 * which holds five drinks. The tests check the quantities each drink type offers, the date a saved
 * drink gets from each date choice, and the snackbars for missing input. Each test gets a fresh
 * activity from startApp. The helpers select spinner items, click Add and read back the saved
 * Drink by the id in the result intent. A count of 5 or 7 shows whether Add saved anything.
 */
package io.meldetor.cutback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import io.meldetor.cutback.models.Drink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ocpsoft.prettytime.PrettyTime;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddRecordActivityTest {

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, used to shift the expected window
     * for yesterday.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private AddRecordActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.setupActivity(AddRecordActivity.class);
    }

    /**
     * Idling the main looper lets the posted item-selected callback run, so the returned items are
     * read after it. For the quantity spinner, that means the list for the currently chosen drink
     * type.
     */
    private List<String> select(int spinnerId, int position) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add((String) spinner.getItemAtPosition(i));
        }
        return items;
    }

    /** Clicks Add and returns the Drink whose id comes back under the "drink" extra. */
    private Drink add() {
        activity.findViewById(R.id.add_button).performClick();
        // The activity must report RESULT_OK. The id is read as a long, and -1 is only the
        // fallback for a missing extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return Drink.findById(Drink.class, shadowOf(activity).getResultIntent().getLongExtra("drink", -1));
    }

    private void assertBetween(long from, long to, long actual) {
        // Both bounds are inclusive, and the failure message shows the value with its bounds.
        assertTrue(actual + " not in " + from + ".." + to, from <= actual && actual <= to);
    }

    @Test
    public void startsOnTheSeededDrinkTypes() {
        // The expected types come from this class's onCreate seeding, so first confirm it is the
        // running application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CutbackApplication);
        assertEquals(Arrays.asList("Beer", "Wine", "Cider", "Spirit"), select(R.id.drinks_spinner, 0));
    }

    @Test
    public void aTypeOffersItsOwnQuantitiesAndThePickedOneIsSaved() {
        // Wine, at position 1, offers three glass sizes. Switching to Spirit, at position 3, swaps
        // the list to Single and Double, and the Double chosen at position 1 is what gets saved.
        select(R.id.drinks_spinner, 1);
        assertEquals(Arrays.asList("Small Glass", "Medium Glass", "Large Glass"), select(R.id.quantity_spinner, 2));
        select(R.id.drinks_spinner, 3);
        assertEquals(Arrays.asList("Single", "Double"), select(R.id.quantity_spinner, 1));
        Drink drink = add();
        assertEquals("Spirit", drink.drinkType.name);
        assertEquals("Double", drink.quantity.name);
    }

    @Test
    public void addSavesADrinkDatedNowAndFinishes() {
        // Timestamps taken around add bracket "now", so both saved dates must fall between them.
        long before = System.currentTimeMillis();
        Drink first = add();
        long after = System.currentTimeMillis();
        assertBetween(before, after, first.date.getTime());
        assertBetween(before, after, first.createdAt.getTime());
        // With neither spinner touched, the saved drink is Beer and Pint.
        assertEquals("Beer", first.drinkType.name);
        assertEquals("Pint", first.quantity.name);
        assertTrue(activity.isFinishing());
        // A second Add still saves. Its id is higher, and the count goes from the five seeded
        // drinks to seven.
        Drink second = add();
        assertTrue(second.getId() > first.getId());
        assertEquals(7, Drink.count(Drink.class));
    }

    @Test
    public void yesterdayDatesTheDrinkOneDayBack() {
        activity.findViewById(R.id.date_yesterday).performClick();
        long before = System.currentTimeMillis();
        Drink drink = add();
        // The same before..after window, moved back by exactly one DAY.
        assertBetween(before - DAY, System.currentTimeMillis() - DAY, drink.date.getTime());
    }

    @Test
    public void otherDatesTheDrinkAtNoonOfThePickedDay() {
        RadioButton other = (RadioButton) activity.findViewById(R.id.date_other);
        other.performClick();
        // Dismissing the picker without confirming leaves no date chosen. Add then keeps the
        // activity open, saves nothing (the count stays at the seeded 5) and shows a snackbar.
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.add_button).performClick();
        // Idling lets the snackbar appear before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(5, Drink.count(Drink.class));
        assertEquals("Select a date", snackbarText());

        other.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals("Select date", shadowOf(picker).getTitle());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        // Picks the day two days back. Calendar.MONTH is zero-based, which is also what
        // DatePicker.updateDate takes.
        picker.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The saved date must be exactly that day at 12:00:00.000.
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        assertEquals(day.getTime(), add().date);
        // After a date is picked, the radio label shows it in PrettyTime's relative wording.
        assertEquals("Other (" + new PrettyTime().format(day.getTime()) + "):", other.getText().toString());
    }

    private void assertNothingSelectedShowsASnackbar(int spinnerId) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        // The listener is called directly to stand in for a spinner with no selection.
        spinner.getOnItemSelectedListener().onNothingSelected(spinner);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nothing Selected", snackbarText());
    }

    private String snackbarText() {
        // The snackbar's text view comes from the support design library's resource id, not the
        // app's own.
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void nothingSelectedShowsASnackbar() {
        assertNothingSelectedShowsASnackbar(R.id.drinks_spinner);
        startApp(); // a fresh screen, so the first snackbar can't answer for the second
        assertNothingSelectedShowsASnackbar(R.id.quantity_spinner);
    }
}

/*
 * Screen for logging one drink. The user picks a drink type, then one of that type's stored
 * quantities, then a day: today, yesterday or a picked date. Pressing add saves a Drink record and
 * returns its id to the caller. The type spinner's listener reloads both quantityList and the
 * quantity spinner's adapter, so a quantity choice always indexes into the list loaded for the
 * current type. The fields hold the current selections and are read only when the add button is
 * pressed.
 */
package io.meldetor.cutback;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import io.meldetor.cutback.models.Drink;
import io.meldetor.cutback.models.DrinkType;
import io.meldetor.cutback.models.Quantity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class AddRecordActivity extends AppCompatActivity {

    /**
     * Set by the type spinner's listener; null until a type is selected.
     */
    private DrinkType selectedDrinkType = null;
    /**
     * Quantities of the selected type, in the same order as the quantity spinner's entries, so a
     * spinner position maps straight to an element.
     */
    private List<Quantity> quantityList = new ArrayList<>();
    private Quantity selectedQuantity = null;
    /**
     * Day picked in the date dialog; it stays null until a date is set, and the add button refuses
     * the "other" option while it is null.
     */
    private Date other_date = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record);

        Spinner spinner = (Spinner) findViewById(R.id.drinks_spinner);

        // Spinner positions follow this list's order, which lets the listener map a position back
        // to a DrinkType.
        final List<DrinkType> drinkTypes = DrinkType.listAll(DrinkType.class);
        final List<String> drinkTypeNames = new ArrayList<String>();
        for(DrinkType drinkType: drinkTypes) {
            drinkTypeNames.add(drinkType.name);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, drinkTypeNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Snackbar.make(parent, "Nothing Selected", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {

                // Changing type replaces quantityList and the quantity spinner's adapter together;
                // replacing only one would let positions point at another type's quantities.
                selectedDrinkType = drinkTypes.get(pos);
                Spinner spinner = (Spinner) findViewById(R.id.quantity_spinner);
                // Sugar stores the related DrinkType as its id in the drink_type column, so
                // quantities are matched on that id passed as a string.
                quantityList = Quantity.find(Quantity.class, "drink_type = ?", selectedDrinkType.getId().toString());
                final List<String> quantityNames = new ArrayList<String>();
                for(Quantity quantity: quantityList) {
                    quantityNames.add(quantity.name);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddRecordActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, quantityNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);

            }
        });

        Spinner quantitySpinner = (Spinner) findViewById(R.id.quantity_spinner);
        quantitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Snackbar.make(parent, "Nothing Selected", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                selectedQuantity = quantityList.get(pos);
            }
        });

        final RadioButton otherDateBtn = (RadioButton) findViewById(R.id.date_other);
        otherDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens on today's date.
                final Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(AddRecordActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                        // This Date constructor counts years from 1900 and months from zero, and
                        // the zero-based month matches what DatePicker reports.
                        other_date = new Date(selectedYear - 1900, selectedMonth, selectedDay);
                        // Puts the time at noon of the chosen day rather than midnight.
                        other_date.setHours(12);
                        PrettyTime p = new PrettyTime();
                        // PrettyTime turns the chosen day into a relative phrase, which is shown
                        // in the radio button's label.
                        String prettyDate = p.format(other_date);
                        otherDateBtn.setText("Other (" + prettyDate + "):");
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.setTitle("Select date");
                mDatePicker.show();
            }
        });

        Button button = (Button) findViewById(R.id.add_button);
        button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RadioGroup date_selection = (RadioGroup) AddRecordActivity.this.findViewById(R.id.date_quick_selection);
                Date drink_date;
                if (date_selection.getCheckedRadioButtonId() == R.id.date_yesterday) {
                    // Yesterday is taken as exactly 24 hours before now, so it keeps the current
                    // time of day.
                    drink_date = new Date(System.currentTimeMillis() - (24 * 60 * 60 * 1000));
                } else if (date_selection.getCheckedRadioButtonId() == R.id.date_other) {
                    if (other_date == null) {
                        Snackbar.make(v, "Select a date", Snackbar.LENGTH_LONG).show();
                        return;
                    }
                    drink_date = other_date;
                } else {
                    // Any other checked option, including none, records the drink at the current
                    // time.
                    drink_date = new Date();
                }

                // date is the day the drink counts for; createdAt is always the moment of saving.
                Drink newDrink = new Drink(drink_date, new Date(), selectedDrinkType, selectedQuantity);
                newDrink.save();
                // The launching intent is reused as the result, so the caller receives the new
                // record's id under the "drink" key.
                Intent intent= getIntent();
                intent.putExtra("drink", newDrink.getId());
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }

}

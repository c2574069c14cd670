/*
 * Orders drinks by date, newest first, by negating the natural date comparison.
 */
package io.meldetor.cutback.models;

import java.util.Comparator;

public class DrinkComparator implements Comparator<Drink> {
    public void DrinkComparator() {
    }

    @Override
    public int compare(Drink drinkA, Drink drinkB) {
        return 0 - drinkA.date.compareTo(drinkB.date);
    }
}

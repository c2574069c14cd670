/*
 * Resets and seeds the local database. It clears drink types, quantities and drinks, writes a
 * fixed set of types each with its own quantities, then adds random sample drinks over recent
 * days. createDrinks reads types and quantities back from the database, so createDrinkTypes must
 * have run first.
 */
package io.meldetor.cutback.models;

import java.util.Date;
import java.util.List;
import java.util.Random;

public class DbHelper {
    public void DbHelper() {
    }

    /**
     * Drinks are created after types because createDrinks picks from the saved types and
     * quantities.
     */
    public void refreshDb() {
        DrinkType.deleteAll(DrinkType.class);
        Quantity.deleteAll(Quantity.class);
        Drink.deleteAll(Drink.class);

        createDrinkTypes();
        createDrinks();
    }

    public boolean isDbEmpty() {

        // True only when all three tables are empty.
        return DrinkType.count(DrinkType.class) == 0 &&
                Quantity.count(Quantity.class) == 0 &&
                Drink.count(Drink.class) == 0;

    }

    public void createDrinkTypes() {
        DrinkType beer = new DrinkType("Beer", 4.5f);
        // Each type is saved before its quantities, so they reference a type that already has an
        // id.
        beer.save();
        new Quantity("Pint", 568, beer).save();
        new Quantity("Small Bottle", 330, beer).save();
        new Quantity("Small Can", 330, beer).save();
        DrinkType wine = new DrinkType("Wine", 13f);
        wine.save();
        new Quantity("Small Glass", 125, wine).save();
        new Quantity("Medium Glass", 175, wine).save();
        new Quantity("Large Glass", 250, wine).save();
        DrinkType cider = new DrinkType("Cider", 4.8f);
        cider.save();
        new Quantity("Large Can", 500, cider).save();
        new Quantity("Pint", 568, cider).save();
        DrinkType spirit = new DrinkType("Spirit", 37.5f);
        spirit.save();
        new Quantity("Single", 25, spirit).save();
        new Quantity("Double", 50, spirit).save();
    }

    public void createDrinks() {
        createDrinks(5);
    }

    public void createDrinks(int noDrinks) {
        List<DrinkType> drinkTypes = DrinkType.listAll(DrinkType.class);
        Integer noDrinkTypes = drinkTypes.size();
        List<Quantity> quantities;
        Quantity quantity;
        DrinkType drinkType;

        Random rdm = new Random();

        // Needs at least one type, and at least one quantity for every type, because
        // Random.nextInt throws for a bound of zero.
        for(int i = 0; i < noDrinks; i++) {

            Integer index = rdm.nextInt(noDrinkTypes);
            drinkType = drinkTypes.get(index);
            quantities = Quantity.find(Quantity.class, "drink_type = ?", drinkType.getId().toString());
            Integer noQuantities = quantities.size();
            quantity = quantities.get(rdm.nextInt(noQuantities));
            // Drink i is dated noDrinks minus i days ago, so with 5 drinks they fall 5, 4, 3, 2
            // and 1 days back; 24L keeps the product in long arithmetic.
            Drink drink = new Drink(new Date(System.currentTimeMillis()-((noDrinks-i)*24L*60*60*1000)), new Date(), drinkType, quantity);
            drink.save();
        }
    }
}

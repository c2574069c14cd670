/*
 * Sugar ORM record for a named serving size of one drink type, stored with a measure and a link to
 * that type.
 */
package io.meldetor.cutback.models;

import com.orm.SugarRecord;

public class Quantity extends SugarRecord {

    public String name;
    public Integer measure;
    public DrinkType drinkType;

    public Quantity(){}

    public Quantity(String name, Integer measure, DrinkType drinkType) {
        this.name = name;
        this.measure = measure;
        this.drinkType = drinkType;
    }
}

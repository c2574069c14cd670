/*
 * Sugar ORM record for a kind of drink, holding a name and an abv value.
 */
package io.meldetor.cutback.models;

import com.orm.SugarRecord;

public class DrinkType extends SugarRecord {

    public String name;
    public Float abv;

    public DrinkType(){}


    public DrinkType(String name, Float abv) {
        this.name = name;
        this.abv = abv;
    }
}

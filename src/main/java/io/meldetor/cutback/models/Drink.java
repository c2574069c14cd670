/*
 * Sugar ORM record of one drink: the day it counts for, when it was recorded, and its type and
 * quantity. getDateString renders that day as a relative phrase through PrettyTime.
 */
package io.meldetor.cutback.models;

import com.orm.SugarRecord;

import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class Drink extends SugarRecord {
    public Date date;
    public Date createdAt;
    public DrinkType drinkType;
    public Quantity quantity;

    public Drink() {}

    public Drink(Date date, Date createdAt, DrinkType drinkType, Quantity quantity) {
        this.date = date;
        this.createdAt = createdAt;
        this.drinkType = drinkType;
        this.quantity = quantity;
    }

    public String getDateString() {
        PrettyTime p = new PrettyTime();
        return p.format(this.date);
    }

}

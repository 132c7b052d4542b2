/*
 * Supplies a fixed pool of 30 display names, filled once by the constructor in insertion order.
 */
package com.renreto.rummy.bot;

import com.badlogic.gdx.utils.Array;

public class PlayerNames {

    /**
     * Public and mutable, so callers read and change the list directly. No entry appears twice.
     */
    public Array<String> names = new Array<String>();

    public PlayerNames() {

        addNames();
    }
    /**
     * Names are added in alphabetical order, ignoring case, so callers picking by index get this
     * order.
     */
    private void addNames() {
        names.add("Aditya");
        names.add("Alex");
        names.add("Deepak");
        names.add("Don");
        names.add("God_father");
        names.add("Gopi_nath");
        names.add("Gudia");
        names.add("Ileana");
        names.add("illy");
        names.add("Innaya");
        names.add("Jack");
        names.add("King");
        names.add("komal");
        names.add("Kriti");
        names.add("Mehak");
        names.add("Mehandi");
        names.add("Mohit");
        names.add("Olivia");
        names.add("Pardeep");
        names.add("Priya");
        names.add("Rahul");
        names.add("Ram lal");
        names.add("Rohan");
        names.add("Ronak");
        names.add("Sarah");
        names.add("Shivam");
        names.add("Sophia");
        names.add("Sudarshan");
        names.add("Tomar");
        names.add("Yuvraj");
    }


}

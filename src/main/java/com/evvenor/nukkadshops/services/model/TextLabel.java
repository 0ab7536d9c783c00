/*
 * Wraps one text string that starts empty; the setter accepts null.
 */
package com.evvenor.nukkadshops.services.model;

public class TextLabel {
    private String text = "";

    public String getText(){
        return text;
    }

    public void setText(String val){
        text = val;
    }
}

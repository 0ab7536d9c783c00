/*
 * Holds one field's key, value and type codes with its update and server upload times, and turns
 * them into Android ContentValues maps keyed by the field names. toContentValues builds the full
 * row, storing the value as a number when it is an Integer and as its string form otherwise, while
 * toUploadValues builds a map with only the upload time. The one-argument constructor leaves every
 * other field at its default, 0 or null, which is all toUploadValues needs.
 */
package com.quadavan.data;

import android.content.ContentValues;

public class FieldValue {

    int fieldDataType;
    String fieldKey;
    Object fieldValue;
    String name;
    long updatedTime;
    long serverUploadTime;
    int fieldType;

    /**
     * public constructor for field value
     */

    public FieldValue(int fieldDataType, int fieldType, String fieldKey, Object fieldValue, long updatedTime, long serverUploadTime) {
        this.fieldDataType = fieldDataType;
        this.fieldKey = fieldKey;
        this.fieldValue = fieldValue;
        this.updatedTime = updatedTime;
        this.serverUploadTime = serverUploadTime;
        this.fieldType = fieldType;
    }

    /**
     * public constructor for field value
     */
    public FieldValue(long serverUploadTime) {
        this.serverUploadTime = serverUploadTime;
    }

    /**
     * public method for contentvalues
     * 
     * @return returns ContentValues
     */

    public ContentValues toContentValues() {

        ContentValues fieldValueContentValues = new ContentValues();

        // fieldDataType is a primitive int, so the boxed value passed to isNull is never null and
        // the key is always written; updatedTime and serverUploadTime behave the same way.
        if (!isNull(fieldDataType)) {
            fieldValueContentValues.put("fieldDataType", fieldDataType);
        }
        fieldValueContentValues.put("fieldType", fieldType);
        if (!isNull(fieldKey)) {
            fieldValueContentValues.put("fieldKey", fieldKey);
        }
        if (!isNull(fieldValue)) {
            // An Integer is stored as a number; any other value becomes its string form, so a Long
            // 5 is stored as the text "5".
            if (fieldValue instanceof Integer) {
                fieldValueContentValues.put("fieldValue", Integer.parseInt(fieldValue + ""));

            } else {
                fieldValueContentValues.put("fieldValue", fieldValue + "");
            }

        }
        if (!isNull(updatedTime)) {
            fieldValueContentValues.put("updatedTime", updatedTime);
        }
        if (!isNull(serverUploadTime)) {
            fieldValueContentValues.put("serverUploadTime", serverUploadTime);
        }

        return fieldValueContentValues;
    }

    public boolean isNull(Object o) {
        return o == null;
    }

    /**
     * public method for ContentValues
     * 
     * @return returns ContentValues
     */
    public ContentValues toUploadValues() {

        ContentValues model = new ContentValues();

        // Only the upload time goes into this map, so an update built from it changes that column
        // alone.
        model.put("serverUploadTime", serverUploadTime);

        return model;
    }

}

/*
 * Reads comma-separated text from a stream and closes the stream when done. Each line is split on
 * commas, with no handling of quotes.
 */
package com.evvenor.nukkadshops.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CsvReader {

    InputStream inputStream;

    public CsvReader(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * Each line's fields replace the previous result, so lines "a,b" then "c,d" give [c, d], and
     * an empty stream gives an empty list. Read and close errors are rethrown as RuntimeException.
     */
    public List readCsvRow() {
        List resultList = new ArrayList();

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        String csvFileLine;

        try {

            while ((csvFileLine = bufferedReader.readLine()) != null) {
                String[] row = csvFileLine.split(",");
                resultList = Arrays.asList(row);


            }

        } catch (IOException e) {
            throw new RuntimeException("Error in reading CSV file: " + e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                throw new RuntimeException("Error while closing input stream: " + e);
            }
        }

        return resultList;
    }


}

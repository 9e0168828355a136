// Stand-in for ArcGIS Runtime 100.x (not served): symbols chosen by the values of some fields.
package com.esri.arcgisruntime.symbology;

import java.util.ArrayList;
import java.util.List;

public class UniqueValueRenderer extends Renderer {
    private final List<String> fieldNames = new ArrayList<>();
    private final List<UniqueValue> uniqueValues = new ArrayList<>();
    Symbol defaultSymbol;

    public void setDefaultSymbol(Symbol defaultSymbol) {
        this.defaultSymbol = defaultSymbol;
    }

    public Symbol getDefaultSymbol() {
        return defaultSymbol;
    }

    public List<String> getFieldNames() {
        return fieldNames;
    }

    public List<UniqueValue> getUniqueValues() {
        return uniqueValues;
    }

    public static class UniqueValue {
        final Symbol symbol;
        final List<Object> values;

        /**
         * Label and description are dropped here, unlike the runtime, which keeps them for
         * getLabel and getDescription.
         */
        public UniqueValue(String label, String description, Symbol symbol, List<Object> values) {
            this.symbol = symbol;
            this.values = values;
        }

        public Symbol getSymbol() {
            return symbol;
        }

        public List<Object> getValues() {
            return values;
        }
    }
}

/*
 * Describes a table as a record count, a validity flag and a list of fields, with a one-line text
 * form for logging.
 */
package com.torravex.dbf.model;

import java.util.List;

public final class DBFTable {
    private int recordCount;
    /**
     * A table counts as valid until setValid(false) is called.
     */
    private boolean valid = true;
    private List<DBFField> fields;

    /**
     * The count and validity getters are private, so outside code sees these values only through
     * toString.
     */
    private int getRecordCount() {
        return recordCount;
    }

    public final void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    private boolean isValid() {
        return valid;
    }

    public final void setValid(boolean valid) {
        this.valid = valid;
    }

    public final List<DBFField> getFields() {
        return fields;
    }

    /**
     * Keeps the caller's list reference as given.
     */
    public final void setFields(List<DBFField> fields) {
        this.fields = fields;
    }

    @Override
    public final String toString() {
        return recordCount + " (" + valid + ") -- " + fields;
    }
}

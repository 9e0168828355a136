/*
 * Pairs a field descriptor with a typed value; the descriptor supplies the name and type shown in
 * the text form.
 */
package com.torravex.dbf.model;

public class DBFField<T> {
    private DBFFieldDescriptor descriptor;
    private T value;

    public DBFFieldDescriptor getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(DBFFieldDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public String toString(){
        // Falls back to the default object text while no descriptor is set, so a bare value is
        // never printed with a null name.
        String str = super.toString();
        if (descriptor != null)
            str = descriptor.getName() + " (" + descriptor.getType() + ") : " + value;
        return str;
    }

}

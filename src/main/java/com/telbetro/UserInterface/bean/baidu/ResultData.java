/*
 * Holds a list of Form objects, read through getForms.
 */
package com.telbetro.UserInterface.bean.baidu;

import java.util.List;

public class ResultData {
    private List<Form> forms;

    public List<Form> getForms() {
        return forms;
    }
}

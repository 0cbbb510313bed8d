/*
 * Holds one status record in a form Gson can read and write: a name, a parameter name, a creation
 * time and a list of values. Each annotated field accepts either its full JSON key or a one-letter
 * alternate when read. Identity rests on the creation time alone.
 */
package com.jalberix.wiatag.migration;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatusEntity {
    private static final String VALUES_DIVIDER = "; ";

    /**
     * With the alternate set, Gson reads either "name" or "a" and writes "name".
     */
    @SerializedName(value = "name", alternate = "a")
    private String name;
    @SerializedName(value = "nameParameter", alternate = "b")
    private String nameParameter;
    @SerializedName(value = "createDate", alternate = "c")
    private final long createDate;
    @SerializedName(value = "values", alternate = "d")
    private List<String> values;

    /**
     * Not annotated, so Gson uses the field name isSendIndex for it. The static divider is left
     * out of JSON.
     */
    private boolean isSendIndex = false;

    public StatusEntity(String name, String nameParameter, List<String> values, long createDate) {
        this.name = name;
        this.nameParameter = nameParameter;
        this.createDate = createDate;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameParameter() {
        return this.nameParameter;
    }

    public void setNameParameter(String nameParameter) {
        this.nameParameter = nameParameter;
    }

    public long getCreateDate() {
        return this.createDate;
    }

    public List<String> getValues() {
        return this.values;
    }

    /**
     * Joins the values with "; " between items and nothing after the last, so ["a", "b", "c"]
     * gives "a; b; c" and an empty list gives "". values must not be null.
     */
    public String getValuesString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < values.size(); ++i) {
            stringBuilder.append(values.get(i));
            if (i != values.size() - 1) {
                stringBuilder.append(VALUES_DIVIDER);
            }
        }
        return stringBuilder.toString();
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public boolean isSendIndex() {
        return isSendIndex;
    }

    public void setSendIndex(boolean sendIndex) {
        isSendIndex = sendIndex;
    }

    /**
     * Two entities are equal when their createDate values match, whatever their name, parameter or
     * values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StatusEntity that = (StatusEntity) o;

        return createDate == that.createDate;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit time into 32 bits by XOR of its high and low halves, which keeps it
        // consistent with equals.
        return (int) (createDate ^ (createDate >>> 32));
    }
}

package com.jalberix.wiatag.migration;

import com.google.gson.annotations.SerializedName;

/**
 * Describes a user mode by name, creation time and a type code from 0 to 3. Gson serializes it,
 * accepting one-letter alternate keys for name and createDate when reading.
 */
public class UserModeEntity {
    public static final int TYPE_ACTIVE = 0;
    public static final int TYPE_STANDARD = 1;
    public static final int TYPE_LITE = 2;
    public static final int TYPE_CUSTOM = 3;

    @SerializedName(value = "name", alternate = "a")
    private String name;
    @SerializedName(value = "createDate", alternate = "b")
    private long createDate;
    private final int type;

    public UserModeEntity(String name, long createDate, int type) {
        this.name = name;
        this.createDate = createDate;
        this.type = type;
    }

    /**
     * Derives type from createDate: 0, 1 or 2 map to TYPE_ACTIVE, TYPE_STANDARD or TYPE_LITE, and
     * any other value, such as 5, maps to TYPE_CUSTOM.
     */
    public UserModeEntity(String name, long createDate) {
        this.name = name;
        this.createDate = createDate;
        if (createDate == TYPE_ACTIVE || createDate == TYPE_STANDARD || createDate == TYPE_LITE) {
            this.type = (int) createDate;
        } else {
            this.type = TYPE_CUSTOM;
        }
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getCreateDate() {
        return createDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserModeEntity that = (UserModeEntity) o;

        // Type takes no part in equality or hashCode, and name must be non-null for both.
        if (createDate != that.createDate) return false;
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + (int) (createDate ^ (createDate >>> 32));
        return result;
    }
}

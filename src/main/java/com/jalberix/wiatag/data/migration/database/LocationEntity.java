/*
 * Holds one location message: an optional Location, device time, an int set of flag bits, lbs
 * bytes, a JSON parameter array, battery level, an image file, a statuses JSON string and a mock
 * location value. Flags are changed through bitwise helpers, and setLocation keeps bit 2 in step
 * with whether a location is present. writeToParcel and the private Parcel constructor move every
 * field in one fixed order, so instances can be passed through a Parcel and rebuilt.
 */
package com.jalberix.wiatag.data.migration.database;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationEntity implements Parcelable {
    private long id;
    private Location location;
    private long deviceTime = 0;
    private int flags = 0;
    private byte[] lbsData;
    private String paramsJson;
    private int battery;
    private File image;
    private String statusesJson;
    /**
     * Defaults to -1, the same value DatabaseManager keeps when it cannot read the mock location
     * column.
     */
    private int mockLocation = -1;

    /**
     * Fields must be read in exactly the order writeToParcel writes them; changing one side
     * without the other corrupts every later field.
     */
    private LocationEntity(Parcel in) {
        id = in.readLong();
        location = in.readParcelable(LocationEntity.class.getClassLoader());
        deviceTime = in.readLong();
        flags = in.readInt();
        lbsData = in.createByteArray();
        paramsJson = in.readString();
        battery = in.readInt();
        String filePath = in.readString();
        // A null path was written for a null image, so it becomes a null File again.
        image = filePath == null ? null : new File(filePath);
        statusesJson = in.readString();
        mockLocation = in.readInt();
    }

    public LocationEntity(long id, Location location,
                          long deviceTime, int flags, byte[] lbsData,
                          String paramsJson, int battery, File image,
                          String statusesJson, int mockLocation) {
        this.id = id;
        this.location = location;
        this.deviceTime = deviceTime;
        this.flags = flags;
        this.lbsData = lbsData;
        this.paramsJson = paramsJson;
        this.battery = battery;
        this.image = image;
        this.statusesJson = statusesJson;
        this.mockLocation = mockLocation;
    }

    /**
     * Scans the parameter array for an object with t equal to 1 and n equal to name, and returns
     * its v. Null or invalid JSON, or an entry that is not an object, ends in the caught exception
     * and returns an empty string. Example: [{"t":1,"n":"speed","v":"40"}] with name "speed" gives
     * "40".
     */
    public String getTextParameter(String name){
        try{
            JSONArray params = new JSONArray(paramsJson);
            for (int i = 0; i < params.length(); i++) {
                JSONObject paramJson = params.optJSONObject(i);
                if(paramJson.optInt("t", 0) == 1 && paramJson.optString("n", "").equals(name)){
                    return paramJson.optString("v", "");
                }
            }
        }catch (Exception ignored){}
        return "";
    }

    public int getBattery() {
        return battery;
    }

    /**
     * Boxes the primitive id into a Long.
     */
    public Long getId() {
        return id;
    }

    public void setId(long id){
        this.id = id;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Bit 2 is set when a location is stored and cleared when it is null.
     */
    public void setLocation(Location location) {
        this.location = location;
        if(location != null){
            addFlags(2);
        }else{
            removeFlags(2);
        }
    }


    public long getDeviceTime() {
        return deviceTime;
    }

    public int getFlags() {
        return flags;
    }

    public String getStatusesJson() {
        return statusesJson;
    }

    /**
     * ORs the given bits in; flags 1 with addFlags(2) become 3.
     */
    public void addFlags(int flags) {
        this.flags |= flags;
    }

    /**
     * Clears only the given bits; flags 7 with removeFlags(5) become 2.
     */
    public void removeFlags(int flags) {
        int inverse = ~flags;
        this.flags &= inverse;
    }

    /**
     * True only if every requested bit is set, whereas hasFlag needs just one; with flags 1,
     * hasFlags(3) is false and hasFlag(3) is true.
     */
    public boolean hasFlags(int flags) {
        int and = this.flags & flags;
        return and == flags;
    }

    public boolean hasFlag(int flag) {
        int and = this.flags & flag;
        return and != 0;
    }

    /**
     * Replaces the whole set, so bit 2 is no longer tied to the location.
     */
    public void setFlags(int flags) {
        this.flags = flags;
    }

    public byte[] getLbsData() {
        return lbsData;
    }

    public String getParamsJson() {
        return paramsJson;
    }

    public File getImage() {
        return image;
    }

    public void setImage(File image) {
        this.image = image;
    }

    public int getMockLocation() {
        return mockLocation;
    }

    public void setMockLocation(int mockLocation) {
        this.mockLocation = mockLocation;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // writeParcelable also handles a null location, and the constructor reads it back through
        // this class's class loader.
        dest.writeParcelable(location, 0);
        dest.writeLong(deviceTime);
        dest.writeInt(this.flags);
        dest.writeByteArray(lbsData);
        dest.writeString(paramsJson);
        dest.writeInt(battery);
        // Only the absolute path is written, not the file contents.
        dest.writeString(image == null ? null : image.getAbsolutePath());
        dest.writeString(statusesJson);
        dest.writeInt(mockLocation);
    }

    /**
     * Creator that Parcel uses to rebuild entities and arrays of them.
     */
    public static final Creator<LocationEntity> CREATOR = new Creator<LocationEntity>() {
        @Override
        public LocationEntity createFromParcel(Parcel in) {
            return new LocationEntity(in);
        }

        @Override
        public LocationEntity[] newArray(int size) {
            return new LocationEntity[size];
        }
    };
}

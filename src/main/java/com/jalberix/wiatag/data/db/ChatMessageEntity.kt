package com.jalberix.wiatag.data.db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chat")
data class ChatMessageEntity(
    var blackBoxId: Long? = null,
    var direction: Int? = null,
    var time: Long? = null,
    var text: String? = null,
    var attachment: String? = null,
    var attachmentType: Int? = null,
    var state: Int? = ChatMessageState.NORMAL.value
) : Parcelable{
    /**
     * Left at 0, the DAO insert binds it through nullif(?, 0), so SQLite assigns a new key; a
     * nonzero id replaces any existing row with that key.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L

    // Nullable numbers are written as a presence flag followed by the value; id is not parcelled.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val blackBoxIdValue = blackBoxId
        if (blackBoxIdValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(blackBoxIdValue)
        }
        val directionValue = direction
        if (directionValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(directionValue)
        }
        val timeValue = time
        if (timeValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(timeValue)
        }
        // writeString already records null itself, so the two text fields need no presence flag.
        parcel.writeString(text)
        parcel.writeString(attachment)
        val attachmentTypeValue = attachmentType
        if (attachmentTypeValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(attachmentTypeValue)
        }
        val stateValue = state
        if (stateValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(stateValue)
        }
    }

    /**
     * 0 because the parcelled data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatMessageEntity> {
        override fun createFromParcel(parcel: Parcel): ChatMessageEntity {
            // Reads mirror the write order. A flag of 0 yields null and skips the value, so a null
            // time consumes one int rather than an int and a long.
            return ChatMessageEntity(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ChatMessageEntity?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds a batch of records sharing one sender and receiver id and encodes them as a count byte, a
 * flags byte, then per id big-endian ints: id, sender, receiver, timestamp and any present extras.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class PacketData {
	public PacketData(int[] ids, int senderId, int receiverId, int[] timestamps, int[] extraA, int[] extraB) {
		this.ids = ids;
		this.senderId = senderId;
		this.receiverId = receiverId;
		this.timestamps = timestamps;
		this.extraA = extraA;
		this.extraB = extraB;
	}

	public final int[]ids;
	public final int senderId;
	public final int receiverId;
	public final int[]timestamps;
	public final int[]extraA;
	public final int[]extraB;

	public final byte[] encode() {
		int num8 = this.ids.length * 4;
		int i0 = this.extraA == null ? 0 : 1;
		int i1 = this.extraB == null ? 0 : 1;
		// Each record takes 16 bytes plus 4 per present extra array, plus 2 header bytes: 3 ids
		// with only extraA give 12*5+2 = 62.
		int capacity = num8 * (4 + i0 + i1) + 2;
		ByteBuffer aByteBuffer = ByteBuffer.allocate(capacity);
		// flags starts at 15 and gains 16 for extraA and 32 for extraB, giving 31, 47 or 63.
		int flags = 15;
		if ( i0!= 0 && i1 != 0) {
			flags = 63;
		} else if ( i0 != 0 && i1 == 0) {
			flags = 31;
		} else if (i0 == 0 && i1 != 0) {
			flags=47;
		}
		// Only the low 8 bits of the count are kept.
		byte lengthByte=(byte)this.ids.length;
		aByteBuffer.put(lengthByte).put((byte)flags);
		for (int index=0; index < this.ids.length; ++index) {
			aByteBuffer.putInt(this.ids[index]);
			aByteBuffer.putInt(this.senderId);
			aByteBuffer.putInt(this.receiverId);
			aByteBuffer.putInt(this.timestamps[index]);
			int[] aExtraA=this.extraA;
			if(aExtraA!=null){
				int aIntA=aExtraA[index];
				aByteBuffer.putInt(aIntA);
			}
			int[] aExtraB=this.extraB;
			if(aExtraB!=null){
				int aIntB=aExtraB[index];
				aByteBuffer.putInt(aIntB);
			}
		}
		return aByteBuffer.array();

	}

}

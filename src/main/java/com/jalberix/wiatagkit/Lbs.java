/*
 * Wraps cell-tower readings in a PacketData, which Message.lbs attaches to a message as its
 * type-18 block.
 */
package com.jalberix.wiatagkit;

import unnamed.PacketData;

public class Lbs {
    PacketData lbs;

    public Lbs(int[] alarmFlag, int cellTowerIds, int networkId, int[] mobileCountryCode, int[] localAreaCodes, int[] receivedSignalStrengths) {
        lbs = new PacketData(alarmFlag, cellTowerIds, networkId, mobileCountryCode, localAreaCodes, receivedSignalStrengths);
    }
}

/*
 * Merges newly read bytes into a cumulation, returning the merged buffer.
 */
package unnamed;

public interface CumulationStrategy {
   DataBuffer cumulate(ByteBufAllocator allocator, DataBuffer cumulation, DataBuffer in);
}

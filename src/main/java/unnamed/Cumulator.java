/*
 * Appends newly read bytes to a cumulation buffer. A cumulation shared by other references is
 * copied into an expanded buffer; otherwise it is reused as, or wrapped in, a composite, so the
 * incoming buffer joins as a component without copying.
 */
package unnamed;

public final class Cumulator implements CumulationStrategy {

	@Override
	public final DataBuffer cumulate(ByteBufAllocator alloc, DataBuffer cumulation, DataBuffer in) {
		// A reference count above 1 means others still hold the cumulation, so its bytes are
		// copied rather than changed in place, and in is released once written.
		if (cumulation.referenceCount() > 1) {
			DataBuffer buffer = CumulatingDecoder.expandCumulation(alloc, cumulation, in.readableBytes());
			buffer.writeBytes(in);
			in.release();
			return buffer;
		}
		CompositeDataBuffer composite;
		if (cumulation instanceof CompositeDataBuffer) {
			composite = (CompositeDataBuffer)cumulation;
		} else {
			int readable = cumulation.readableBytes();
			BaseAllocator alloc0 = (BaseAllocator)alloc;
			if (alloc0.preferDirect) {
				composite = new CompositeDataBuffer(alloc0, true);
				// Leak-detection ordinal 1 wraps the new composite in a simple tracker, 2 and 3 in
				// an advanced one; a null tracker or any other ordinal keeps it plain.
				switch(LeakDetection.level.ordinal()) {
					case 1:
						LeakTracker simpleTracker = LeakTracking.detector.track(composite);
						if (simpleTracker != null) {
							composite = new SimpleTrackedComposite(composite, simpleTracker);
						}
						break;
					case 2:
					case 3:
						LeakTracker advancedTracker = LeakTracking.detector.track(composite);
						if (advancedTracker != null) {
							composite = new AdvancedTrackedComposite(composite, advancedTracker);
						}
				}
			} else {
				composite = new CompositeDataBuffer(alloc0, false);
				switch(LeakDetection.level.ordinal()) {
					case 1:
						LeakTracker simpleTracker = LeakTracking.detector.track(composite);
						if (simpleTracker != null) {
							composite = new SimpleTrackedComposite(composite, simpleTracker);
						}
						break;
					case 2:
					case 3:
						LeakTracker advancedTracker = LeakTracking.detector.track(composite);
						if (advancedTracker != null) {
							composite = new AdvancedTrackedComposite(composite, advancedTracker);
						}
				}
			}

			// Only readable bytes count: a cumulation with 10 readable bytes leaves the writer
			// index at 10.
			composite.addComponent(cumulation).setWriterIndex(readable);
		}

		CompositeDataBuffer added = composite.addComponent(in);
		int writerIndex = composite.getWriterIndex();
		// The writer index is moved past in's readable bytes by hand, so 10 plus 6 gives 16;
		// unlike the shared branch, in stays alive as a component.
		added.setWriterIndex(in.readableBytes() + writerIndex);
		return composite;
	}
}

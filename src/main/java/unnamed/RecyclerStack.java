/*
 * Per-thread stack of pooled handles capped at maxCapacity. push stamps a handle with the owner
 * thread id and stores it, dropping it when full; scavenge walks the ForeignQueue list from head,
 * moving items other threads recycled into this stack and resuming from cursor on the next call.
 */
package unnamed;

import java.util.Arrays;

public final class RecyclerStack {
	public RecyclerStack(ObjectRecycler owner, Thread thread, int maxCapacity) {
		this.owner=owner;
		this.ownerThread=thread;
		this.maxCapacity=maxCapacity;
		this.elements=new PooledHandle[Math.min(ObjectRecycler.INITIAL_CAPACITY, maxCapacity)];
	}

	public int size;

	public volatile ForeignQueue head;

	public ForeignQueue cursor;

	public ForeignQueue prev;

	public final ObjectRecycler owner;

	public final Thread ownerThread;

	public final int maxCapacity;

	public PooledHandle[] elements;

	public static ForeignQueue getHead(RecyclerStack aStack){
		return aStack.head;
	}

	public static void setHead(RecyclerStack aStack, ForeignQueue aValue){
		aStack.head=aValue;
	}

	/**
	 * Doubles the length at least once until it reaches capacity or the cap: length 16, capacity
	 * 40 and cap 50 give 32, 64, then 50.
	 */
	public final int ensureCapacity(int capacity){
		int newCapacity=this.elements.length;
		int maxCapacity=this.maxCapacity;
		do{
			newCapacity<<=1;
		}while(newCapacity<capacity&&newCapacity<maxCapacity);
		newCapacity=Math.min(newCapacity,maxCapacity);
		PooledHandle[] elements=this.elements;
		if(newCapacity!=elements.length){
			this.elements=Arrays.copyOf(elements,newCapacity);
		}
		return newCapacity;
	}

	public final void push(PooledHandle item) {
		// Nonzero ids mean the handle is already stored somewhere, so a second push is refused.
		if((item.lastRecycledId|item.recycleId)!=0){
			throw new IllegalStateException("recycled already");
		}
		item.lastRecycledId=item.recycleId=ObjectRecycler.OWN_THREAD_ID;
		int currentSize=this.size;
		int maxSize=this.maxCapacity;
		// When full the handle is dropped, though its ids are already set.
		if(currentSize>=maxSize){
			return;
		}
		PooledHandle[] elements=this.elements;
		if(currentSize==elements.length){
			this.elements=Arrays.copyOf(elements,Math.min(currentSize<<1,maxSize));
		}
		this.elements[currentSize]=item;
		++currentSize;
		this.size=currentSize;
	}

	/**
	 * Moves items recycled by other threads into this stack, dropping queues whose owner is gone.
	 */
	public final boolean scavenge() {
		ForeignQueue elem=this.cursor;
		boolean found=false;
		if(elem==null){
			this.prev=null;
			elem=this.head;
			if(elem==null){
				return false;
			}
		}
		ForeignQueue prev=this.prev;
		boolean result;
		while(true){
			boolean transferred=elem.transfer(this);
			result=true;
			// Stops at the first queue that yields items and keeps it as cursor for the next call.
			if(transferred){
				break;
			}
			ForeignQueue next=elem.next;
			// A queue whose owner is gone is drained completely and unlinked; as the first queue
			// it has no prev and stays linked.
			if(elem.ownerRef.get()==null){
				QueueLink tail=elem.tail;
				if(tail.readIndex!=tail.get()){
					while(elem.transfer(this)){
						found=true;
					}
				}
				if(prev!=null){
					prev.next=next;
				}
			}
			else{
				prev=elem;
			}
			// After draining a dead queue, or at the list end, the walk stops; a null cursor then
			// restarts at head.
			if(next==null||found){
				result=found;
				elem=next;
				break;
			}
			elem=next;
		}
		this.prev=prev;
		this.cursor=elem;
		return result;
	}
}

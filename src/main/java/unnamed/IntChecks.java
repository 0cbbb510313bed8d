/*
 * Two int helpers that throw NullPointerException, via throw null, when their first argument is
 * zero.
 */
package unnamed;

public abstract class IntChecks {

	public static boolean isEqualTo(int value1,int value2){
		if (value1 == 0) {
			throw null;
		} else {
			return value1 == value2;
		}
	}

	public static int decrement(int aValue) {
		if(aValue == 0) {
			throw null;
		}
		return aValue - 1;
	}

}

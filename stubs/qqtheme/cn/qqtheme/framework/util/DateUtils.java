// Stand-in for DateUtils of the WheelPicker library (cn.qqtheme.framework), which no registry
// here serves: only the member the app calls.
package cn.qqtheme.framework.util;

public class DateUtils {
    /** Two digits at least: 5 gives "05", 12 gives "12". */
    public static String fillZero(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }
}

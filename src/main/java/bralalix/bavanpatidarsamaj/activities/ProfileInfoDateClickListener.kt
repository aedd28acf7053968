/*
 * Opens a date picker preset to today's date on click; the picker's listener receives this object
 * back and reaches ProfileInfo through it.
 */
package bralalix.bavanpatidarsamaj.activities

import android.app.DatePickerDialog
import android.view.View
import java.util.Calendar

class ProfileInfoDateClickListener(val profileInfo: ProfileInfo) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Get Current Date
        val c = Calendar.getInstance()
        val mYear = c.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed unchanged.
        val mMonth = c.get(Calendar.MONTH)
        val mDay = c.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(
            profileInfo, ProfileInfoDatePickerListener(this),
            mYear, mMonth, mDay
        )
        datePickerDialog.show()
    }

}

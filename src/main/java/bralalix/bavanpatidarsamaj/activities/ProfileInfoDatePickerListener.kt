/*
 * Stores the picked date on ProfileInfo as day/month/year text and shows it in the birth date
 * field.
 */
package bralalix.bavanpatidarsamaj.activities

import android.app.DatePickerDialog
import android.widget.DatePicker

class ProfileInfoDatePickerListener(private val clickListener: ProfileInfoDateClickListener) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // month is zero-based, hence +1, and nothing is zero-padded: 5 March 2001 becomes
        // "5/3/2001".
        clickListener.profileInfo.selectedBirthDate=dayOfMonth.toString()+"/"+(month+1).toString()+"/"+year.toString()
        clickListener.profileInfo.birthDate.editText!!.setText(clickListener.profileInfo.selectedBirthDate)
    }
}

/*
 * Lets the user choose English or "gu" as the app language, stored through AllPrefereces. onCreate
 * marks the saved choice and styles the unchecked button. A change saves the new code, opens
 * UsersList and finishes this screen. attachBaseContext reads the same preference before onCreate,
 * so this screen's resources come from the saved language.
 */
package bralalix.bavanpatidarsamaj.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import bralalix.bavanpatidarsamaj.R
import bralalix.bavanpatidarsamaj.model.AllPrefereces
import unnamed.MyContextWrapper

class Settings : AppCompatActivity() {
    lateinit var app_bar: Toolbar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        app_bar=findViewById(R.id.app_bar)
        setSupportActionBar(app_bar)
        val actionbar =supportActionBar
        actionbar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(resources.getString(R.string.settings))
        val allPrefereces=AllPrefereces(applicationContext)
        val preference_lang=allPrefereces.getLang()
        // "0" is treated as no language chosen yet, which falls back to English
        if (preference_lang=="en"||preference_lang=="0")
        {
            findViewById<RadioButton>(R.id.en).isChecked=true
            // The unchecked button gets a white background and black text; the checked one keeps
            // its layout styling.
            findViewById<RadioButton>(R.id.gu).setBackgroundColor(Color.WHITE)
            findViewById<RadioButton>(R.id.gu).setTextColor(Color.BLACK)
        }
        else
        {
            findViewById<RadioButton>(R.id.gu).isChecked=true
            findViewById<RadioButton>(R.id.en).setBackgroundColor(Color.WHITE)
            findViewById<RadioButton>(R.id.en).setTextColor(Color.BLACK)
        }
        findViewById<RadioGroup>(R.id.changeLang).setOnCheckedChangeListener { group, checkedId ->
            val radio: RadioButton = findViewById(checkedId)
            val allPrefereces=AllPrefereces(this)
            // The saved code depends only on whether the en button is checked, so any other
            // checked button saves "gu".
            if ( findViewById<RadioButton>(R.id.en).isChecked)
            {
                allPrefereces.setLang("en")
                findViewById<RadioButton>(R.id.gu).setBackgroundColor(Color.WHITE)
                findViewById<RadioButton>(R.id.gu).setTextColor(Color.BLACK)
            }
            else
            {
                allPrefereces.setLang("gu")
                findViewById<RadioButton>(R.id.en).setBackgroundColor(Color.WHITE)
                findViewById<RadioButton>(R.id.en).setTextColor(Color.BLACK)
            }
            // This screen is finished instead of recreated, so the new language is not applied to
            // it.
            startActivity(Intent(this,UsersList::class.java))
            finish()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Any stored value other than "gu", including the unset "0", wraps the context in English,
        // the same default onCreate uses.
        if(AllPrefereces(newBase).getLang()=="gu")
        {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "gu"));
        }
        else {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "en"));
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back opens a new MainActivity instead of only returning to the previous screen.
        startActivity(Intent(this,MainActivity::class.java))
        finish()
    }
}

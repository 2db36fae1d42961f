package com.calvotix.Increment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

//стартовый экран
public class StartActivity extends Activity {
    @Override
    //вызывается при создании активности
    //b - сохранённые данные экрана, если активность была отключена
    //если нет, то значение равно null
    public void onCreate( Bundle b ) {
        super.onCreate(b);
        //установить текущую разметку экрана
        setContentView(R.layout.start);
        // Both texts are read for whichever difficulty button is checked.
        showRecord();
        showLastResult();
    }

    @Override
    //вызывается при восстановлении состояния активности
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // super restores view state, including checked buttons, so the scores shown after it match
        // the restored difficulty.
        super.onRestoreInstanceState(savedInstanceState);
        //загрузить рекорд пользователя и показать его, если он больше 0
        showRecord();
        //загрузить результат последней игры и показать его
        showLastResult();
    }

    public void startGame( View view ) {
        //создание Intent для активности-игры
        Intent intent = new Intent(this, GameActivity.class);
        //передать предельное значение
        switch (getSelectedDifficulty()) {
            // Game size is both the highest number and the tile count; with no button checked, no
            // extra is sent and GameActivity falls back to 3.
            case R.id.easy:
                intent.putExtra("com.example.Increment.GAME_SIZE", 10);
                break;
            case R.id.normal:
                intent.putExtra("com.example.Increment.GAME_SIZE", 25);
                break;
            case R.id.hard:
                intent.putExtra("com.example.Increment.GAME_SIZE", 50);
                break;
            case R.id.expert:
                intent.putExtra("com.example.Increment.GAME_SIZE", 90);
                break;
        }
        //показать игровой экран
        startActivityForResult( intent, 0 );
    }

    //вызывается при выборе сложности
    public void changeGameType(View v) {
        ((RadioButton) findViewById(R.id.easy)).setChecked(false);
        ((RadioButton) findViewById(R.id.normal)).setChecked(false);
        ((RadioButton) findViewById(R.id.hard)).setChecked(false);
        ((RadioButton) findViewById(R.id.expert)).setChecked(false);
        ((RadioButton) v).setChecked(true);
        // v must be a RadioButton; after all four are unchecked, only it stays checked, and both
        // texts refresh for that difficulty.
        showRecord();
        showLastResult();
    }

    //показать рекорд или сообщение об отсутствии игр
    public final void showRecord() {
        //получить доступ к хранилищу сохранённых данных
        var sp = getPreferences( MODE_PRIVATE );
        //получить рекорд
        long hs = sp.getLong(getHighScoreKey(), 0);
        //если он больше 0
        if ( hs > 0 ) {
            //сгенерировать и показать сообщение с кол-вом секунд
            ( (TextView) findViewById(R.id.record) ).setText(
                    String.format(getResources().getString( R.string.record ),
                    hs / 1000) );
        } else {
            //иначе информировать об отсутствии рекорда
            ( (TextView) findViewById(R.id.record) ).setText(
                    getResources().getString( R.string.no_games ) );
        }
    }

    /**
     * -1 marks a canceled game; positive values are milliseconds shown as whole seconds (e.g.
     * 12999 shows 12); 0 or absent shows nothing.
     */
    public final void showLastResult() {
        //получить доступ к хранилищу сохранённых данных
        var sp = getPreferences( MODE_PRIVATE );
        //получить результат
        long lastScore = sp.getLong(getLastScoreKey(), 0);
        //показать результат
        ((TextView) findViewById(R.id.result)).setText( lastScore == -1
                ? getResources().getString( R.string.canceled )
                : lastScore > 0
                    ? String.format(getResources().getString( R.string.last_result ),
                        lastScore / 1000)
                    : "" );
    }

    @Override
    //вызывается при возврате результата из активности, запущенной через startActivityForResult
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //если код запроса - 0, который был передан в startActivityForResult
        switch ( requestCode ) {
            // Request code 0 matches startGame. Lower times are better, and a stored 0 means no
            // record yet, so the first finished game always sets one.
            case 0:
                //если игра завершена успешно
                if ( resultCode == Activity.RESULT_OK ) {
                    //получить время игры в миллисекундах
                    long used = data.getLongExtra( "com.example.Increment.SECONDS_USED", 0 );
                    //сохранить для текущей сложности
                    //установить блок хранилища сохранённых данных
                    var sp = getPreferences(MODE_PRIVATE);
                    //установить ключ и значение
                    sp.edit().putLong(getLastScoreKey(), used).commit();
                    //получить рекорд
                    long hs = sp.getLong(getHighScoreKey(), 0);
                    //если текущий результат меньше рекорда или рекорд отсутствует
                    if ( used < hs || hs == 0 ) {
                        //пересохранить рекорд
                        sp.edit().putLong(getHighScoreKey(), used).commit();
                        //показать новое сообщение
                        ((TextView) findViewById( R.id.record )	).setText(
                                String.format( getResources().getString( R.string.new_record ),
                                used / 1000 ) );
                    } else {
                        //показать информацию о рекорде
                        showRecord();
                    }
                }
                //если завершено с результатом RESULT_CANCELED, отметить последнюю игру как отменённую
                if ( resultCode == Activity.RESULT_CANCELED ) {
                    // Leaving the game without finishing returns RESULT_CANCELED, stored as -1
                    // over the previous last result for this difficulty.
                    var sp = getPreferences( MODE_PRIVATE );
                    sp.edit().putLong( getLastScoreKey(), -1 ).commit();
                }
                //показать результат
                showLastResult();
        }
    }

    /**
     * Keys are per difficulty and must differ from the last-score keys, since both live in the
     * same preferences.
     */
    public final String getHighScoreKey() {
        var key = "";
        switch (getSelectedDifficulty()) {
            case R.id.easy:
                key = "easy_high_score";
                break;
            case R.id.normal:
                key = "normal_high_score";
                break;
            case R.id.hard:
                key = "hard_high_score";
                break;
            case R.id.expert:
                key = "expert_high_score";
                break;
        }
        return key;
    }

    /**
     * Buttons are checked in fixed order and the first checked id wins; 0 means none is checked
     * and matches no case in the key switches.
     */
    public final int getSelectedDifficulty() {
        if ( ( (RadioButton) findViewById( R.id.easy) ).isChecked() ) {
            return R.id.easy;
        }
        if ( ( (RadioButton) findViewById( R.id.normal) ).isChecked() ) {
            return R.id.normal;
        }
        if ( ( (RadioButton) findViewById( R.id.hard) ).isChecked() ) {
            return R.id.hard;
        }
        if ( ( (RadioButton) findViewById( R.id.expert) ).isChecked() ) {
            return R.id.expert;
        }
        return 0;
    }

    /**
     * Renaming a key here loses the value already stored under it.
     */
    public final String getLastScoreKey() {
        var key = "";
        switch (getSelectedDifficulty()) {
            case R.id.easy:
                key = "easy_last_score";
                break;
            case R.id.normal:
                key = "normal_last_score";
                break;
            case R.id.hard:
                key = "hard_last_score";
                break;
            case R.id.expert:
                key = "expert_last_score";
                break;
        }
        return key;
    }
}

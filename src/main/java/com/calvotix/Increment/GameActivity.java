package com.calvotix.Increment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridLayout;
import android.widget.TextView;

import app.game.model.Board;
import app.game.model.Region;
import app.game.model.Tile;
import app.game.model.TileTouchListener;

import java.util.ArrayList;
import java.util.Random;

//экран с игрой
public class GameActivity extends Activity {
    //доска
    public Board board = new Board();

    //сетка, на которой располагаются числа
    public GridLayout grid;

    //следующее число, которое нужно нажать
    public int currentNumber;

    //конечное число
    public int maxNumber;

    //скрывать или нет уже пройденные числа
    public boolean hidePassed = true;

    //датчик случайных чисел
    public Random random;

    //анимация встряхивания последнего нажатого числа
    public Animation shakeAnimation;

    //время начала текущей сессии
    public Time sessionStart = new Time();

    //время, прошедшее с начала игры
    public long elapsedMillis;

    //ориентация экрана, сохраняемая вместе с состоянием
    public int savedRotation;

    //размер клетки
    public float cellWidth;
    /**
     * Both sizes come from integer division of screen pixels by cell count, so they hold whole
     * pixels; e.g. 1080 / 7 gives 154.
     */
    public float cellHeight;

    //вызывается при создании активности. b - сохранённое состояние
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        //скрыть заголовок и панель уведомлений
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        // requestWindowFeature above has to run before setContentView, which Android rejects
        // otherwise.
        getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //получить макет
        setContentView(R.layout.game);
        // The tile views are children of this grid; TileTouchListener and clearTileAnimations walk
        // them by index.
        grid = findViewById(R.id.grid);
        //сгенерировать анимацию встряхивания
        shakeAnimation = new TranslateAnimation( -3, 3, 0, 0 );
        // The shake moves text between -3 and 3 pixels every 50 ms and, repeating in reverse
        // forever, runs until clearAnimation is called.
        shakeAnimation.setDuration( 50 );
        shakeAnimation.setRepeatCount( Animation.INFINITE );
        shakeAnimation.setRepeatMode( Animation.REVERSE );
        //текущая ориентация экрана
        int currentRotation = ((WindowManager) getSystemService(WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        //если переданного состояния нет, значит это новая игра
        if (b == null) {
            //получить intent, переданный активности
            Intent intent = getIntent();
            //получить конечное число и сохранить его
            int gameSize = intent.getIntExtra("com.example.Increment.GAME_SIZE", 3);
            //сгенерировать зерно для случайных чисел из текущего timestamp
            Time t = new Time();
            // The seed is local time in 10-second steps, so games started in the same 10-second
            // window with the same size and screen get an identical board.
            t.setToNow();
            //зерно меняется раз в 10 секунд
            random = new Random(t.toMillis(false) / 10000);
            //первое число для нажатия - 1, сброс времени прошедшего с начала игры
            currentNumber = 1;
            // maxNumber is also the tile count: each pass below places exactly one tile for every
            // number from 1 to maxNumber.
            maxNumber = gameSize;
            // sessionStart is set in onResume, not here.
            elapsedMillis = 0;
            //получить размеры экрана устройства
            var screenSize = new Point();
            getWindowManager().getDefaultDisplay().getSize(screenSize);
            //количество свободных клеток доски
            int free;
            //делитель размеров доски при выборе сторон фрагмента: 2 для ландшафта, 3 для портрета
            int spanDivisor;
            //если ширина экрана больше высоты
            if (screenSize.x > screenSize.y) {
                // In landscape, rows get about 1.5 times sqrt(gameSize) and columns fill the
                // width; e.g. 25 on 1920x1080 gives 8 rows, 1080 / 8 = 135 by integer division,
                // and 1920 / 135 ≈ 14.2, so 15 columns.
                spanDivisor = 2;
                //1,5 корня из числа клеток - желаемая длина короткой стороны
                board.rows = (int) Math.ceil(Math.sqrt(gameSize) * 1.5);
                //количество столбцов по целому размеру клетки
                board.columns = (int) Math.ceil(screenSize.x / (float) (screenSize.y / board.rows));
            } else {
                // Portrait fixes columns first; e.g. 10 on 1080x1920 gives ceil(4.74) = 5 columns,
                // 1080 / 5 = 216, and 1920 / 216 ≈ 8.9, so 9 rows.
                spanDivisor = 3;
                board.columns = (int) Math.ceil(Math.sqrt(gameSize) * 1.5);
                board.rows = (int) Math.ceil(screenSize.y / (float) (screenSize.x / board.columns));
            }
            //число раз, когда мы создавали доску случайным образом
            int totalTries = 0;
            //цикл создания доски:
            do {
                //создать массив ячеек с предварительно выделенной памятью
                board.tiles = new ArrayList<>(gameSize);
                //количество пустых ячеек
                free = board.rows * board.columns;
                //количество уже созданных ячеек
                int created = 0;
                //пока не созданы все ячейки
                while (created < maxNumber) {
                    //сгенерировать новый прямоугольник
                    Region region = new Region();
                    //число попыток; после 100 попыток берётся фрагмент 1x1
                    int tries = 0;
                    //цвет числа
                    int color;
                    //логическая переменная: добавлен ли прямоугольник
                    boolean added = false;
                    //попытка
                    do {
                        //генерировать размер фрагмента
                        //если свободных клеток больше, чем осталось создать ячеек, и попыток меньше 100
                        if (maxNumber - created < free
                                && tries < 100) {
                            //до тех пор пока размер фрагмента не будет подходящим
                            do {
                                //случайная добавка 1 или 2
                                int a = random.nextInt(2) + 1;
                                //случайные длины сторон
                                region.columnSpan = random.nextInt(board.rows / spanDivisor) + a;
                                // Region axes pair with the opposite board side: column and
                                // columnSpan run along board.rows and become the GridLayout row
                                // spec, while row and rowSpan run along board.columns. The bounds
                                // need board.rows of at least spanDivisor and board.columns of
                                // at least 5 - spanDivisor, or nextInt gets zero. With a being 1
                                // or 2, the spans are at least a and 3 - a, so every drawn region
                                // covers at least 2 cells. A size is redrawn if it leaves fewer
                                // free cells than the tiles still to place after this one.
                                region.rowSpan = random.nextInt(board.columns / (5 - spanDivisor)) + (3 - a);
                                //если оставшимся ячейкам не хватит свободных клеток,
                                //заново перегенерировать фрагмент
                            } while (maxNumber - created - 1 > free - (region.columnSpan * region.rowSpan));
                        } else {
                            //фрагмент единичного размера
                            region.columnSpan = 1;
                            // 1x1 is used once spare cells run out or after 100 tries for this
                            // tile.
                            region.rowSpan = 1;
                        }
                        //сгенерировать цвет
                        int red, green, blue;
                        do {
                            //выбрать случайные R, G и B
                            red = randomColorChannel();
                            green = randomColorChannel();
                            blue = randomColorChannel();
                            //если 3 параметра слишком большие (близкие к белым), сгенерировать их снова
                        } while (red > 128 && green > 128 && blue > 128);
                        // Colours are redrawn when all three channels exceed 128, which keeps them
                        // away from white; each channel passes 128 with chance 127/256, so about
                        // 12% of draws are rejected.
                        color = Color.argb(255, red, green, blue);
                        //сгенерировать координаты левого верхнего угла
                        region.column = random.nextInt(board.rows - region.columnSpan + 1);
                        // Origins keep the region on the board; e.g. 8 board rows and columnSpan 3
                        // allow column 0 to 5.
                        region.row = random.nextInt(board.columns - region.rowSpan + 1);
                        //предположить, что добавление будет успешным
                        added = true;
                        //для каждой ячейки
                        for (Tile tile : board.tiles) {
                            //если они пересекаются по X-координате
                            boolean xIntersect = (tile.region.column <= region.column
                                    && tile.region.column + tile.region.columnSpan - 1 >= region.column)
                                    || (region.column <= tile.region.column
                                    && region.column + region.columnSpan - 1 >= tile.region.column);
                            //по Y-координате
                            boolean yIntersect = (tile.region.row <= region.row
                                    && tile.region.row + tile.region.rowSpan - 1 >= region.row)
                                    || (region.row <= tile.region.row
                                    && region.row + region.rowSpan - 1 >= tile.region.row);
                            //если пересекаются и по X, и по Y координате
                            if (xIntersect && yIntersect) {
                                //добавление неудачно
                                added = false;
                                //не продолжать цикл в этой попытке
                                break;
                            }
                        }
                        // The overlap test above uses inclusive ends, so regions that only touch,
                        // e.g. columns 0-2 and 3-4, do not collide. tries counts draws for this
                        // tile only.
                        ++tries;
                        //пока не нашли подходящий фрагмент
                    } while (!added);
                    //номер ячейки
                    int num;
                    //регенерировать номер ячейки, если он уже задействован
                    while (true) {
                        //случайное число от 1 до конечного значения включительно
                        num = random.nextInt(maxNumber) + 1;
                        //проверить, используется ли такой номер в какой-либо ячейке доски
                        boolean found = true;
                        //организовать проход по массиву
                        for (Tile tile : board.tiles) {
                            //если текущая ячейка содержит этот номер
                            if (tile.number == num) {
                                //уже существует
                                found = false;
                                //не проверять оставшиеся ячейки
                                break;
                            }
                        }
                        //если такого номера нет в доске
                        if (found) {
                            //число уже подобрано, можно перейти к созданию ячейки
                            break;
                        }
                    }
                    //свободная площадь уменьшилась на размер добавленной ячейки
                    free -= region.columnSpan * region.rowSpan;
                    //создать ячейку
                    Tile tile = new Tile();
                    //присвоить номер
                    tile.number = num;
                    //присвоить параметры расположения
                    tile.region = region;
                    //присвоить цвет для цифры
                    tile.color = color;
                    //использовать антиквенный шрифт для текущей цифры или нет
                    tile.useSerif = random.nextBoolean();
                    //добавить ячейку в доску
                    board.tiles.add(tile);
                    //обновить количество созданных ячеек
                    ++created;
                }
                // Numbers 1 to maxNumber are drawn by rejection, so each is used exactly once and
                // late picks need about maxNumber draws. The whole board is redrawn while more
                // than 10% of cells stay empty, up to 100 passes; e.g. 8x15 = 120 cells allows 12
                // empty. The last pass is kept even if it misses that limit.
                ++totalTries;
                //если свободно больше 10% доски и попыток меньше 100,
                //зайти в цикл снова
            } while (	free > (board.rows * board.columns) * 0.1 &&
                    totalTries < 100);
            Log.d("GameActivity", String.format("initGame: free=%d, 10%%=%f, t2=%d", free, (board.rows * board.columns) * 0.1, totalTries));
        } else {
            //если состояние сохранено, восстановить игру
            //извлекаем состояние доски и текущий номер из переданных данных
            currentNumber = b.getInt("currentNumber");
            // These keys must match those written in onSaveInstanceState.
            maxNumber = b.getInt("maxNumber");
            board.columns = b.getInt("columnCount");
            board.rows = b.getInt("rowCount");
            board.tiles = b.getParcelableArrayList("numbers");
            //берём из полученной передачи время, которое уже прошло к этому моменту
            elapsedMillis = b.getLong("milliseconds");
            //сохраняем переданную ориентацию
            savedRotation = b.getInt("savedRotation");
            //если ориентация сменилась на 90° или 270, развернуть доску
            if (	(currentRotation == Surface.ROTATION_0 && savedRotation == Surface.ROTATION_270)
                    || (currentRotation == Surface.ROTATION_90 && savedRotation == Surface.ROTATION_0)
                    || (currentRotation == Surface.ROTATION_180 && savedRotation == Surface.ROTATION_90)
                    || (currentRotation == Surface.ROTATION_270 && savedRotation == Surface.ROTATION_180))
                board.rotate();
            //если ориентация сменилась на 180, дважды развернуть на 90
            if (	(currentRotation == Surface.ROTATION_90 && savedRotation == Surface.ROTATION_270)
                    || (currentRotation == Surface.ROTATION_270 && savedRotation == Surface.ROTATION_90)
                    || (currentRotation == Surface.ROTATION_180 && savedRotation == Surface.ROTATION_0)
                    || (currentRotation == Surface.ROTATION_0 && savedRotation == Surface.ROTATION_180)) {
                // Rotation codes 0-3 are quarter turns, and the turns needed are (currentRotation
                // - savedRotation) mod 4: 1 calls rotate once above, 2 twice here, and 3 turns the
                // other way below.
                board.rotate(); board.rotate();
            }
            //если ориентация сменилась в другую сторону, повернуть доску в обратном направлении
            if (	(currentRotation == Surface.ROTATION_270 && savedRotation == Surface.ROTATION_0)
                    || (currentRotation == Surface.ROTATION_0 && savedRotation == Surface.ROTATION_90)
                    || (currentRotation == Surface.ROTATION_90 && savedRotation == Surface.ROTATION_180)
                    || (currentRotation == Surface.ROTATION_180 && savedRotation == Surface.ROTATION_270)) {
                // перевернуть на 90° расположение ячеек и поменять местами длину и ширину
                for (int i = 0; i < board.tiles.size(); i++) {
                    int c = board.tiles.get(i).region.column;
                    int cs = board.tiles.get(i).region.columnSpan;
                    // This is the inverse of rotate(): row is measured from board.rows before the
                    // swap; e.g. 9 rows, column 2 and columnSpan 3 give row 4.
                    board.tiles.get(i).region.column = board.tiles.get(i).region.row;
                    board.tiles.get(i).region.row = board.rows - c - cs;
                    board.tiles.get(i).region.columnSpan = board.tiles.get(i).region.rowSpan;
                    board.tiles.get(i).region.rowSpan = cs;
                }
                //ширина и длина доски поменялись местами
                int c = board.columns; board.columns = board.rows; board.rows = c;
            }
        }
        // The next save then records the orientation this board is laid out for.
        savedRotation = currentRotation;
        //снять анимации со всех чисел
        clearTileAnimations();
        // Views are rebuilt from board.tiles for new and restored games alike. Numbers below
        // currentNumber - 1 are hidden and the one equal to it shakes; in a new game currentNumber
        // is 1, so nothing is hidden or shaking.
        grid.removeAllViews();
        grid.setColumnCount(board.columns);
        grid.setRowCount(board.rows);
        //получить размеры экрана на данном устройстве
        var size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        //размер клетки в целых пикселях
        cellWidth = size.x / board.columns;
        cellHeight = size.y / board.rows;
        //для каждой ячейки
        for (Tile tile : board.tiles) {
            //создать текстовый виджет
            var tv = new TextView(this);
            //если нужно использовать антиквенный шрифт
            if (tile.useSerif) {
                //установить его
                tv.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
            }
            //выставить текст с номером
            tv.setText(Integer.toString(tile.number));
            //определить размеры клетки
            tv.setWidth((int) (tile.region.rowSpan * cellWidth));
            // Width uses rowSpan and height uses columnSpan, following Region's axis pairing.
            tv.setHeight((int) (tile.region.columnSpan * cellHeight));
            //выровнять число по центру по горизонтали и по верху клетки
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            // Without font padding, top gravity places the ascent at the cell top.
            tv.setIncludeFontPadding(false);
            //размеры клетки в пикселях, которые содержат данное число
            float maxWidth = tile.region.rowSpan * cellWidth;
            float maxHeight = tile.region.columnSpan * cellHeight;
            //получить кисть и текст виджета
            var p = tv.getPaint();
            // Width is fitted separately: textScaleX, measured after the new size, stretches the
            // text to 90% of the cell width, and the negative top padding lifts it by 10% of the
            // size.
            var text = tv.getText().toString();
            // Metrics are read at the initial size; the rescale makes the ascent fill 90% of the
            // cell height, e.g. size 32, ascent 30 and cell 200 px give 32 * 200 / 30 * 0.9 = 192.
            var fm = p.getFontMetricsInt();
            //высота шрифта над базовой линией
            float ascent = -fm.ascent;
            //подобрать размер шрифта под высоту клетки
            p.setTextSize(p.getTextSize() * maxHeight / ascent * 0.9f);
            //поднять текст на 0.1 размера шрифта
            tv.setPadding(0, -(int) (p.getTextSize() * 0.1), 0, 0);
            //растянуть или сжать текст относительно ширины клетки
            p.setTextScaleX(maxWidth / p.measureText(text) * 0.9f);
            //присвоить цвет
            tv.setTextColor(tile.color);
            //повесить слушатель нажатий
            tv.setOnTouchListener(new TileTouchListener(this));
            //создать параметры лэйаута
            var layoutParams = new GridLayout.LayoutParams(
                    GridLayout.spec(tile.region.column, tile.region.columnSpan),
                    GridLayout.spec(tile.region.row, tile.region.rowSpan));
            //добавить текст как дочерний элемент сетки
            grid.addView(tv, layoutParams);
            //если надо скрывать пройденные числа и это число уже пройдено
            if (hidePassed && tile.number < currentNumber - 1) {
                //скрыть, сохранив место в сетке
                tv.setVisibility(View.INVISIBLE);
            }
            //если это последнее нажатое число
            if (tile.number == currentNumber - 1) {
                //показывать этот текст в виде встряхивающейся анимации
                tv.startAnimation(shakeAnimation);
            }
        }
    }

    /**
     * Each channel is uniform from 0 to 255 and comes from the game's seeded Random, so the same
     * seed repeats colours too.
     */
    public final int randomColorChannel() {
        return random.nextInt(256);
    }

    //отмена анимации у всех текстовых виджетов, содержащихся в сетке
    public final void clearTileAnimations() {
        // This also runs before the grid is rebuilt; a fresh grid has no children.
        for (int i = 0; i < grid.getChildCount(); ++i) {
            grid.getChildAt(i).clearAnimation();
        }
    }

    //присоединить к накопленному времени время активной сессии
    public final void accumulateElapsed() {
        //установить текущее время
        var time = new Time();
        // Both ends use local-time millis, so the difference is the length of the foreground
        // session.
        time.setToNow();
        //текущий timestamp в мсек
        long milis = time.toMillis(false);
        //рассчитать дельту и прибавить к текущему значению
        elapsedMillis += milis - sessionStart.toMillis(false);
    }

    //вызывается при уходе активности в фон (игра поставлена на паузу)
    @Override
    public void onPause() {
        // Every pause adds the session so far; onResume restarts sessionStart, so time in the
        // background is not counted.
        super.onPause();
        //рассчитываем delta времени и добавляем её к общему времени
        accumulateElapsed();
    }

    //вызывается при выходе активности на передний план
    @Override
    public void onResume() {
        // Each resume starts a session that the next pause or a finished game adds to
        // elapsedMillis.
        super.onResume();
        //начать отсчёт новой сессии
        sessionStart.setToNow();
    }

    //сохранение состояния игры, например при смене ориентации экрана
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //сохранить состояние родительского класса
        super.onSaveInstanceState(outState);
        //сохранить следующее число для нажатия
        outState.putInt("currentNumber", currentNumber);
        //сохранить конечное значение
        outState.putInt("maxNumber", maxNumber);
        //сохранить параметры доски
        outState.putInt("columnCount", board.columns);
        // These keys must match those read back in onCreate.
        outState.putInt("rowCount", board.rows);
        // Tiles travel through Tile and Region parceling, whose read and write orders must stay
        // mirrored.
        outState.putParcelableArrayList("numbers", board.tiles);
        //сохранить накопленное время
        outState.putLong("milliseconds", elapsedMillis);
        //сохранить ориентацию экрана
        outState.putInt("savedRotation", savedRotation);
    }
}

package app.game.model;

import java.util.ArrayList;

//свойства доски
public class Board {
    //количество столбцов и строк
    public int columns;
    public int rows;
    //ячейки доски (контейнеры для чисел)
    public ArrayList<Tile> tiles;
    //переворот доски на 90°
    public void rotate() {
        for (int i = 0; i < tiles.size(); i++) {
            int r = tiles.get(i).region.row;
            int cs = tiles.get(i).region.rowSpan;
            tiles.get(i).region.row = tiles.get(i).region.column;
            // This uses the column count from before the swap below; e.g. with 5 columns, row 0
            // and rowSpan 2 give column 3.
            tiles.get(i).region.column = columns - r - cs;
            tiles.get(i).region.rowSpan = tiles.get(i).region.columnSpan;
            tiles.get(i).region.columnSpan = cs;
        }
        // The sizes swap only after the loop, since every tile reads the old column count.
        int c = columns; columns = rows; rows = c;
    }
}

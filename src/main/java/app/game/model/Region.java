package app.game.model;

import android.os.Parcel;
import android.os.Parcelable;

//прямоугольный регион на доске
public class Region implements Parcelable {
    //номера строки и столбца левой верхней клетки
    public int row;
    public int column;

    //ширина и высота в клетках
    public int rowSpan;
    public int columnSpan;

    //конструктор объекта из Parcel
    //порядок чтения полей такой же, как в writeToParcel()
    public Region(Parcel in) {
        // The order here is column, row, columnSpan, rowSpan, not the declaration order;
        // writeToParcel must mirror it, or coordinates swap on restore.
        column = in.readInt();
        row = in.readInt();
        columnSpan = in.readInt();
        rowSpan = in.readInt();
    }

    //конструктор по умолчанию
    public Region() {

    }

    //определить параметры для создания объекта из Parcel
    public static final Creator<Region> CREATOR = new Creator<>() {
        public Region createFromParcel(Parcel in) {
            return new Region(in);
        }
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };

    //особого содержимого нет
    public int describeContents() {
        return 0;
    }

    //запись свойств региона на доске в Parcel в том же порядке, в каком их загружает конструктор
    public void writeToParcel(Parcel parcel, int i) {
        // Keep this in step with the Parcel constructor above; a reorder still reads back without
        // error but with wrong values.
        parcel.writeInt(column);
        parcel.writeInt(row);
        parcel.writeInt(columnSpan);
        parcel.writeInt(rowSpan);
    }
}

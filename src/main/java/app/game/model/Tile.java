package app.game.model;

import android.os.Parcel;
import android.os.Parcelable;

//свойства ячейки (контейнера для отображения числа)
public class Tile implements Parcelable {
    //номер
    public int number;

    //расположение клетки
    public Region region;

    //цвет
    public int color;

    //флаг - использовать ли антиквенный шрифт вместо обычного
    public boolean useSerif;

    //конструктор объекта из Parcel
    //порядок чтения полей такой же, как в writeToParcel()
    public Tile(Parcel in) {
        // The read order must match writeToParcel exactly: number, region, color, then useSerif as
        // an int.
        number = in.readInt();
        region = in.readParcelable(Region.class.getClassLoader());
        color = in.readInt();
        // The boolean travels as an int, and only 1 reads back as true.
        useSerif = in.readInt() == 1;
    }

    //конструктор по умолчанию
    public Tile() {
    }

    //определить параметры для создания объекта из Parcel
    public static final Creator<Tile> CREATOR = new Creator<>() {
        public Tile createFromParcel(Parcel in) {
            return new Tile(in);
        }
        public Tile[] newArray(int size) {
            return new Tile[size];
        }
    };

    //особого содержимого нет
    public int describeContents() {
        return 0;
    }

    //запись свойств клетки в Parcel в том же порядке, в каком их загружает конструктор
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(number);
        // The region is written through its own writeToParcel, so Region's field order applies
        // inside this record.
        parcel.writeParcelable(region, i);
        parcel.writeInt(color);
        parcel.writeInt(useSerif ? 1 : 0);
    }
}

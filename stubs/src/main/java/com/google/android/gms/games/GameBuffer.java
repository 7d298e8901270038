// Stand-in for Google Play services' games client: the games that a load answers.
package com.google.android.gms.games;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public class GameBuffer extends DataBuffer<Game> {
    public GameBuffer(List<Game> games) {
        super(games);
    }
}

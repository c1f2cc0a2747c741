package com.veltevio.xchangemall.xchangemall.activities.common;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder for the profile work's favourites/messages screen (the message push opens it). */
public class FavoritesActivity extends AppCompatActivity {
}

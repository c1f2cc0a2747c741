// Stand-in for QuickBlox's StringifyArrayList.
package com.quickblox.core.helper;

import java.util.ArrayList;

public class StringifyArrayList<T> extends ArrayList<T> {
}

package MireLia;

import java.util.ArrayList;

class Visitor<T> extends ArrayList<T> {
}

/*
 * Holds one eagerly created instance tied to AnalyticDimension; the private constructor blocks any
 * other instance.
 */
package MireLia;

public class DimensionSingleton {

    public enum Dimension {
        AnalyticDimension
    }

    private DimensionSingleton(Dimension dimension) {
        this.dimension = dimension;
    }

    private Dimension dimension;

    public static DimensionSingleton instance = new DimensionSingleton(Dimension.AnalyticDimension);

}

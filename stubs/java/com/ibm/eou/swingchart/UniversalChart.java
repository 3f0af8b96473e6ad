/*
 * Stand-in for the third-party Swing chart library (not served by any registry): a chart component
 * that draws its data as the chart type set on it. The drawing is handed on to JFreeChart: PIE is
 * a pie of the first series, the other types bars (one bar per item, series side by side).
 */
package com.ibm.eou.swingchart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Paint;
import java.util.Arrays;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

public class UniversalChart extends JPanel implements Chart
{
    public static final int STACK = 0;
    public static final int SCATTER = 1;
    public static final int SURFACE = 3;
    public static final int PIE = 4;
    public static final int PARALLEL = 5;

    private int chartType = PARALLEL;
    private String[] labels = new String[0];
    private double[][] values = new double[][] { new double[0] };
    private String[] legends = new String[0];
    private Color[] colors = new Color[0];
    private final ChartPanel chartPanel = new ChartPanel(null);

    public UniversalChart()
    {
        super(new BorderLayout());
        add(chartPanel, BorderLayout.CENTER);
        rebuild();
    }

    public void setChartType(int type)
    {
        chartType = type;
        rebuild();
    }

    public int getChartType()
    {
        return chartType;
    }

    public void setLabels(String[] labels)
    {
        this.labels = labels == null ? new String[0] : labels.clone();
        rebuild();
    }

    public void setLabels(int index, String label)
    {
        if (index >= labels.length)
            labels = grow(labels, index + 1, "");
        labels[index] = label;
        rebuild();
    }

    public void setValues(double[][] values)
    {
        this.values = values == null ? new double[0][] : values.clone();
        rebuild();
    }

    public void setValues(int series, int index, double value)
    {
        if (series >= values.length)
            values = Arrays.copyOf(values, series + 1);
        double[] row = values[series] == null ? new double[0] : values[series];
        if (index >= row.length)
            row = Arrays.copyOf(row, index + 1);
        row[index] = value;
        values[series] = row;
        rebuild();
    }

    public void setLegends(String[] legends)
    {
        this.legends = legends == null ? new String[0] : legends.clone();
        rebuild();
    }

    public void setColors(int index, Color color)
    {
        if (index >= colors.length)
            colors = grow(colors, index + 1, null);
        colors[index] = color;
        rebuild();
    }

    /** The JFreeChart drawn now (for the component's own painting and for printing). */
    public JFreeChart getChart()
    {
        return chartPanel.getChart();
    }

    private static <T> T[] grow(T[] a, int n, T fill)
    {
        T[] b = Arrays.copyOf(a, n);
        Arrays.fill(b, a.length, n, fill);
        return b;
    }

    private int itemCount()
    {
        int n = labels.length;
        for (double[] row : values)
            if (row != null)
                n = Math.max(n, row.length);
        return n;
    }

    private double value(int series, int item)
    {
        double[] row = series < values.length ? values[series] : null;
        return row != null && item < row.length ? row[item] : 0;
    }

    private Item item(int i)
    {
        String label = i < labels.length && labels[i] != null ? labels[i] : "";
        if (chartType == PIE && i < legends.length && legends[i] != null && legends[i].length() > 0)
            label = legends[i];
        return new Item(i, label);
    }

    private Paint colour(int i)
    {
        return i < colors.length ? colors[i] : null;
    }

    private void rebuild()
    {
        int n = itemCount();
        JFreeChart chart;
        if (chartType == PIE)
        {
            DefaultPieDataset<Item> data = new DefaultPieDataset<>();
            for (int i = 0; i < n; i++)
                data.setValue(item(i), value(0, i));
            PiePlot<Item> plot = new PiePlot<>(data);
            for (int i = 0; i < n; i++)
                if (colour(i) != null)
                    plot.setSectionPaint(item(i), colour(i));
            chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, true);
        }
        else
        {
            DefaultCategoryDataset data = new DefaultCategoryDataset();
            for (int s = 0; s < values.length; s++)
                for (int i = 0; i < n; i++)
                    data.addValue(value(s, i), Integer.valueOf(s), item(i));
            BarRenderer renderer = new BarRenderer()
            {
                public Paint getItemPaint(int row, int column)
                {
                    Paint p = colour(column);
                    return p != null ? p : super.getItemPaint(row, column);
                }
            };
            CategoryPlot plot = new CategoryPlot(data, new CategoryAxis(), new NumberAxis(), renderer);
            plot.setOrientation(PlotOrientation.VERTICAL);
            chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
        }
        chartPanel.setChart(chart);
    }

    /** One item of the chart: its place and its label (labels may repeat or be empty). */
    static final class Item implements Comparable<Item>
    {
        final int index;
        final String label;

        Item(int index, String label)
        {
            this.index = index;
            this.label = label;
        }

        public int compareTo(Item o)
        {
            return Integer.compare(index, o.index);
        }

        public boolean equals(Object o)
        {
            return o instanceof Item && ((Item) o).index == index;
        }

        public int hashCode()
        {
            return index;
        }

        public String toString()
        {
            return label;
        }
    }
}

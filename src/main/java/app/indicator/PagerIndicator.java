package app.indicator;

import u5.c;

/**
 * The project's name for MagicIndicator's pager indicator (u5.c): a view that follows the pager
 * and is told where the titles sit.
 */
public interface PagerIndicator extends c {
}

package com.tordarel.featured;

import com.tordarel.movies.NewProductActivity;

/**
 * Opened when the featured catalogue holds no products; NewProductActivity's screen says so.
 */
public class FeaturedNewProductActivity extends NewProductActivity {
}

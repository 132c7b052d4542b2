// Stand-in for the multidex base Application that RummApplication extends (c.k.b_2 in the first commit).
package c.k;

import android.app.Application;

public class b_2 extends Application
{
}

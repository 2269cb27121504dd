/*
 * Callback contract with two no-argument hooks: doInBackground and onPostExecute.
 */
package vn.com.cyretro.cukcukdib.util.background;

public interface IDoBackground {
    void doInBackground();

    void onPostExecute();
}

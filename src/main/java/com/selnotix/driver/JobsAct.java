package com.selnotix.driver;

/**
 * Screen that Home opens; its layout holds its title.
 */
public class JobsAct extends MainActivity {

    @Override
    public int setLayout() {
        // Set before the layout is returned, so the layout inflates in the saved language.
        setLocale();
        return R.layout.jobs_layout;
    }

    @Override
    public void Initialize() {
    }
}

/*
 * Called on the UI thread after registration succeeds to refresh the user info text and fetch
 * polls.
 */
package by.welvira;

class RegisterDoneRunnable implements Runnable{
    final RegisterUserTask task;

    RegisterDoneRunnable(RegisterUserTask t){
        this.task = t;
    }
    public void run(){
        task.parent.activity.updateUserInfoText();
        task.parent.activity.fetchPolls();

    }
}

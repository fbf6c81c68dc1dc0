package vitamin;

import java.awt.AWTException;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.MouseEvent;

import processing.core.PApplet;

import vitamin.math.MathConstants;
import vitamin.math.Quaternion;
import vitamin.math.Vector2;
import vitamin.math.Vector3;
import vitamin.scenesimple.Camera;

/**
 * Camera class which ease to move around in 3D world.
 */
public class VCamera extends Camera {
    // Strafe direction
    Vector3 _strafe;
    
    //Rotation angle
    float _rotationAngle;
    
    // Speed
    float _speed;
    float _sensitivity;
    float _damp;
    
    float _mx, _my;
    float _mxdrag, _mydrag;
    
    // Mouse position at the last press or drag.
    Vector2 _mousePos;    
    Vector2 _mouseDiff;
    
    // Reference of parent processing applet.
    private PApplet parent;
    
    // Java robot
    private Robot robot;
    
    /**
     * Camera constructor with default position, target and up vector.
     * 
     * @param applet PApplet instance from Processing.
     */
    public VCamera(PApplet applet)
    {
        this("DefaultCamera", applet, 0.0f,0.0f,10.0f, 0.0f,0.0f,0.0f, 0.0f,1.0f,0.0f);
    }
    
    /**
     * Camera constructor with default position, target and up vector.
     * 
     * @param name Camera name.
     * @param applet PApplet instance from Processing.
     */
    public VCamera(String name, PApplet applet)
    {
        this(name, applet, 0.0f,0.0f,10.0f, 0.0f,0.0f,0.0f, 0.0f,1.0f,0.0f);
    }
	
    /**
     * Camera constructor using Vector3 instance.
     * 
     * @param applet PApplet instance from Processing.
     * @param eye Camera position.
     * @param target Target position that camera faces to.
     * @param up Camera up vector.
     */
    public VCamera(PApplet applet, Vector3 eye, Vector3 target, Vector3 up)
    {
        this("DefaultCamera", applet, eye.x,eye.y,eye.z,target.x,target.y,target.z,up.x,up.y,up.z);
    }
    /**
     * Camera constructor using float components.
     * 
     * @param applet PApplet instance from Processing.
     * @param ex, ey, ez Camera position.
     * @param tx, ty, tz Target position that camera faces to.
     * @param ux, uy, uz Camera up vector.
     */
    public VCamera(PApplet applet, float ex,float ey,float ez, float tx,float ty,float tz, float ux,float uy,float uz)
    {
        this("DefaultCamera", applet, ex,ey,ez,tx,ty,tz,ux,uy,uz);
    }
    
    /**
     * Camera constructor using float components.
     * 
     * @param name Camera name.
     * @param applet PApplet instance from Processing.
     * @param ex, ey, ez Camera position.
     * @param tx, ty, tz Target position that camera faces to.
     * @param ux, uy, uz Camera up vector.
     */
    public VCamera(String name, PApplet applet, float ex,float ey,float ez, float tx,float ty,float tz, float ux,float uy,float uz)
    {
            _name = name;
            this.parent = applet;
            // Processing calls mouseEvent(MouseEvent) on this camera for every mouse event of the
            // applet.
            parent.registerMouseEvent(this);
          
            try{
              // If Robot cannot be made it stays null, and setMousePosition swallows the resulting
              // NullPointerException.
              robot = new Robot();
            }catch(AWTException e){
                    System.err.println("(VCamera)  Failed on robot allocation");
            }
          
            _mousePos    = new Vector2();
            _mouseDiff   = new Vector2();
            _rotationAngle  = 0.0f;
            _position = new Vector3(ex,ey,ez);
            _target   = new Vector3(tx,ty,tz);
            _up       = new Vector3(ux,uy,uz);
            _strafe = new Vector3();
            _right = new Vector3();
          
            // Unlike move(), _dir is not normalized here.
            _dir      = Vector3.sub( _target, _position );

            _damp = 0.95f;    
            _speed    = 5.0f;
            _sensitivity = 0.2f;

    }
    
    /**
     * Mouse event method for processing.<br>
     * Call this method.
     * 
     * @param event Mouse event.
     */
    public void mouseEvent( MouseEvent event ) {
        switch ( event.getID () ) {
            case MouseEvent.MOUSE_PRESSED:
                    mousePressed ();
                    break;  
            case MouseEvent.MOUSE_RELEASED:
                    mouseReleased ();
                    break;  
            case MouseEvent.MOUSE_DRAGGED:
                    mouseDragged ();
                    break;
            default:                        
                    break;
        }
    }
    
    /**
     * Move to target direction
     */
    public void move()
    {
        this._dir = Vector3.sub( this._target, this._position );
        this._dir.normalize();
        this.update( this._dir, this._speed );
    }
    
    /**
     * Move to target direction by given speed.
     */
    public void move( float speed )
    {
        this._dir = Vector3.sub( this._target, this._position );
        this._dir.normalize();
        this.update( this._dir, speed );
    }
    
    /**
     * Lift
     */
    public void lift()
    {
        this.update( _up, _speed );
    }
    
    /**
     * Lift by given speed.
     * 
     * @param speed Speed
     */
    public void lift( float speed )
    {
        this.update( _up, speed );
    }
    
    /**
     * Strafe.
     */
    public void strafe()
    {
        this._dir = Vector3.sub( this._target, this._position );
        this._dir.normalize();
        // dir x up points to the camera's right. A negative speed strafes the other way.
        this._strafe = Vector3.cross( this._dir, this._up );
        this._strafe.normalize();
        this._right = this._strafe.copy();
        this.update( this._strafe,  this._speed );
    }
    
    /**
     * Strafe.
     * 
     * @param speed Speed
     */
    public void strafe( float speed )
    {
        this._dir = Vector3.sub( this._target, this._position );
        this._dir.normalize();
        this._strafe = Vector3.cross( this._dir, this._up );
        this._strafe.normalize();
        this.update( this._strafe, speed );
    }
    
    /**
     * Update method.
     * 
     * @param vdir Direction
     * @param speed Speed
     */
    private void update( Vector3 vdir, float speed )
    {
        // Position and target shift by the same offset, so the view direction is kept. For
        // example, vdir (0,0,-1) with speed 5 moves both by (0,0,-5).
        this._dir = Vector3.sub( this._target, this._position );
        this._dir.normalize();
        // Adding vector
        Vector3 offset = vdir.copy();
        offset.mul( speed );
        this._position.add( offset );
        this._target.add( offset );

        // _dir and _right follow the view, whichever way the camera moved.
        this._strafe = Vector3.cross( this._dir,  this._up );
        this._strafe.normalize();
        this._right = this._strafe.copy();

        // After any move, lift or strafe, _up is a fresh copy of Vector3.UP. Any earlier setUp
        // value is dropped.
        this._up = Vector3.UP.copy();
    }
    
    /**
     * Rotate camera
     * 
     * @param axis Rotation axis
     * @param rotAngle Rotation angle in radians
     */
    public void rotateQuat( Vector3 axis, float rotAngle )
    {
        Quaternion qRotate = new Quaternion();
        Quaternion qView   = new Quaternion();
        qRotate.rotateAxis( axis, rotAngle );

        // Only the target moves and the position stays, so the camera turns in place.
        Vector3 view = Vector3.sub( this._target, this._position );
        // Convert view to quaternion
        qView.set(view, 0.0f); 
        
        // Multiple p x d
        Quaternion newView = Quaternion.mul( qRotate, qView );

        // Get conjugate
        qRotate.conjugate();
        
        // pd x p^-1
        newView = Quaternion.mul( newView, qRotate );

        // Set target position
        this._target.x = _position.x + newView.x;
        this._target.y = _position.y + newView.y;
        this._target.z = _position.z + newView.z;
    }
    
    /**
     * Rotate camera using the mouse position.
     * 
     * @param mousePosX Mouse position X
     * @param mousePosY Mouse position Y
     * @param midX Center point of X
     * @param midY Center point of Y
     */
    public void rotateByMouse( int mousePosX, int mousePosY, int midX, int midY )
    {	
        float yDirection  = 0.0f;
        float yRotation  = 0.0f;
        
        // Processing's firstMouse is true until the first mouse event. Until then mouseX/mouseY
        // carry no real position.
        if (parent.firstMouse)
            return;		
                   
        // setToCenter puts the mouse back at the centre, so a centred mouse means there is nothing
        // to apply.
        if(mousePosX == midX && mousePosY == midY)
          return;	

        // Offsets are in degrees: 10 px left of centre with sensitivity 0.2 gives 2 degrees of
        // yaw.
        yDirection  = (midX - mousePosX) * this._sensitivity;
        yRotation  = (midY - mousePosY) * this._sensitivity;

        this._rotationAngle -= yRotation;

        // The accumulated pitch stays within +-90. A frame that would pass it returns before any
        // rotation and takes its pitch back off, so that frame's yaw is dropped and the mouse is
        // not recentred.
        if(this._rotationAngle > 90.0f)
        {
          this._rotationAngle += yRotation;
          return;
        }

        if(this._rotationAngle < -90.0f)
        {
          this._rotationAngle += yRotation;
          return;
        }
        
        // Get matrix
        Vector3 view = Vector3.sub( this._target, this._position );
        view.normalize();
        Vector3 axis = Vector3.cross( view, this._up );
        axis.normalize();

        // Rotate
        this.rotateQuat( axis, yRotation*MathConstants.PI/180.0f );
        // Yaw about _up is applied after pitch about the right axis.
        this.rotateQuat( this._up, yDirection*MathConstants.PI/180.0f );

        this.setToCenter();
    }
    
    /**
     * Rotating camera using the damped mouse drag distance.
     * 
     * @param frameTime Frame time.
     */
    public void rotateByMouse( float frameTime )
    {	
        float yDirection  = 0.0f;
        float yRotation  = 0.0f;

        this.updateRotate();
                
        // _mx/_my keep decaying between drags, so rotation eases out. With damp 0.95 a 1 px drag
        // adds 0.95, then 0.9025, and so on. Results are in degrees, scaled by frameTime.
        float mouseDeltaX = this._mx * this._sensitivity * frameTime;
        float mouseDeltaY = this._my * this._sensitivity * frameTime;

        yDirection  = mouseDeltaX;
        yRotation  = mouseDeltaY;

        this._rotationAngle -= yRotation;

        // This path stops at +-80 using >= and <=, so reaching exactly 80 also skips the
        // rotation; the skipped pitch is taken back off the angle.
        if(this._rotationAngle >= 80.0f)
        {
          this._rotationAngle += yRotation;
          return;
        }

        if(this._rotationAngle <= -80.0f)
        {
          this._rotationAngle += yRotation;
          return;
        }
        
        // Get matrix
        Vector3 view = Vector3.sub( this._target, this._position );
        view.normalize();
        Vector3 axis = Vector3.cross( view, this._up );
        axis.normalize();

        // Rotate
        this.rotateQuat( axis, yRotation*MathConstants.PI/180.0f );
        this.rotateQuat( this._up, yDirection*MathConstants.PI/180.0f );
    }
	
    /**
     * Accumulates the mouse drag distance and applies damping.
     */
    private void updateRotate()
    {
        this._mx += this._mouseDiff.x;
        this._my += this._mouseDiff.y;

        this._mx *= this._damp;
        this._my *= this._damp;

        // Each drag is consumed once. mouseDragged overwrites _mouseDiff, so of several drags
        // between calls only the last counts.
        this._mouseDiff.reset();
    }

    // When mouse button is pressed
    public void mousePressed() 
    {
        this._mouseDiff.reset();
            this._mousePos.set( parent.mouseX, parent.mouseY );
    }

    // When mouse is dragging
    public void mouseDragged() 
    {
        // The difference is previous minus current, so dragging right gives a negative x.
        this._mouseDiff.set( this._mousePos.x - parent.mouseX, this._mousePos.y - parent.mouseY );
            this._mousePos.set( parent.mouseX, parent.mouseY );
    }

    // When mouse button is released
    public void mouseReleased() 
    {
            this._mousePos.reset();
    }
    
    /**
     * Setting damp value for gradually decerase the mouse drag rotation.
     * 
     * @param damp Damping factor. 
     */
    public void setDamp(float damp)
    {
        this._damp = damp;
    }
    
    /**
     * Sensitivity value.
     * 
     * @param sense Sensitivity value.
     */
    public void setSensitivity(float sense)
    {
        this._sensitivity = sense;
    }
    
    /**
     * Speed value.
     * 
     * @param speed Speed value.
     */
    public void setSpeed(float speed)
    {
        this._speed = speed;
    }
    
    /**
     * Setting Position of camera.
     * 
     * @param x, y, z Position data.
     */
    public void setPosition(float x, float y, float z)
    {
        this._position.x = x;
        this._position.y = y;
        this._position.z = z;
    }
    
    /**
     * Setting Position of camera.
     * 
     * @param v Position data.
     */
    public void setPosition(Vector3 v)
    {
        this._position.x = v.x;
        this._position.y = v.y;
        this._position.z = v.z;
    }
    
    /**
     * Setting target pos.
     * 
     * @param x, y, z Target Pos points on where camera is facing to.
     */
    public void setTarget(float x, float y, float z)
    {
        this._target.x = x;
        this._target.y = y;
        this._target.z = z;
    }
    
    /**
     * Setting target pos.
     * 
     * @param v Target Pos points on where camera is facing to.
     */
    public void setTarget(Vector3 v)
    {
        this._target.x = v.x;
        this._target.y = v.y;
        this._target.z = v.z;
    }
    
    /**
     * Setting up Vector of camera.
     * 
     * @param x, y, z Up vector of camera.
     */
    public void setUp(float x, float y, float z)
    {
        this._up.x = x;
        this._up.y = y;
        this._up.z = z;
    }
        
    /**
     * Setting up Vector of camera.
     * 
     * @param v Up vector of camera.
     */
    public void setUp(Vector3 v)
    {
        this._up.x = v.x;
        this._up.y = v.y;
        this._up.z = v.z;
    }
        
    /**
     * Set Mouse Position from Scale.
     * 
     * @param xScale X Position of Mouse.
     * @param yScale Y Position of Mouse.
     */
    public void setMousePosition( float xScale, float yScale )
    {
        Point p = getWindowTopLeft();

        try
        {
            // Robot takes screen coordinates. A 800x600 window at (100,50) with scale 0.5,0.5
            // gives (500,350).
            robot.mouseMove((int)(xScale * parent.width  + p.x), (int)(yScale * parent.height + p.y));
        } catch(NullPointerException e)
        {
            // No robot available; ignore
        }
    }

    /**
     * Set mouse position to center of window.
     */
    public void setToCenter()
    {
        setMousePosition(0.5f, 0.5f);
    }

    /**
     * Get relative position of mouse in the window.
     * 
     * @return Vector3 position of mouse [0-1]
     */
    public Vector3 getRelativePosition()
    {
        // A mouse exactly at (0,0) is treated as unknown, and the centre is returned.
        if(!parent.firstMouse && !(parent.mouseX == 0 && parent.mouseY == 0))
            return new Vector3((float)parent.mouseX / (float)parent.width, (float)parent.mouseY / (float)parent.height, 0.0f);
        else
            return new Vector3(0.5f, 0.5f, 0.0f);
    }

    /**
     * Get top left position of the window on screen.
     */
    public Point getWindowTopLeft()
    {
        Point p;

        try 
        {
            p = parent.getLocationOnScreen();

        } catch (IllegalComponentStateException ex)
        {
            // getLocationOnScreen throws when the component is not showing. The window is then
            // assumed centred on the screen.
            p = new Point(parent.displayWidth / 2 - parent.width / 2, parent.displayHeight / 2 - parent.height / 2);
        }

        return p;
    }
    
    /**
     * Getting position of camera.
     * 
     * @return Position data.
     */
    public Vector3 getPosition()
    {
            // The getters return the live vectors, so writing into them changes the camera.
            return this._position;
    }
    
    /**
     * Getting target pos.
     * 
     * @return Target Pos points on where camera is facing to.
     */
    public Vector3 getTarget()
    {
            return this._target;
    }
    
    /**
     * Getting up Vector of camera.
     * 
     * @return Up Pos of camera.
     */
    public Vector3 getUp()
    {
            return this._up;
    }
    
    /**
     * Getting right Vector of camera.
     * 
     * @return Right Pos of camera.
     */
    public Vector3 getRight()
    {
            return this._right;
    }

}
